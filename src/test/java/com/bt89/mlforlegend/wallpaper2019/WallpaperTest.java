/*
 * Confirms that the licence check reports restricted, then walks each gallery. It checks that no
 * menu on the grid or photo screens lists a wallpaper item: each offers only Share, plus Captions
 * in the photo options.
 */
package com.bt89.mlforlegend.wallpaper2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Setting a photo as wallpaper sits behind the licence check, which the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    @Test
    public void licenceRefusedSoNoScreenOffersTheWallpaperItems() throws Exception {
        // The menus below are checked against a restricted licence, so this must hold first.
        assertTrue(LicenseChecker.isRestricted());
        for (Activity gallery : Screens.galleries()) {
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            assertEquals(Collections.singletonList("Share"), Screens.titles(Screens.contextMenu(gallery, grid.getChildAt(0))));

            Activity photos = Screens.openPhoto(gallery, 0).get();
            Menu options = Screens.optionsMenu(photos);
            // The item is absent, not just hidden: findItem returns null only when no item has
            // that id.
            assertNull(options.findItem(R.id.set_as_wallpaper));
            // List equality also fixes the order, Captions before Share.
            assertEquals(Arrays.asList("Captions", "Share"), Screens.titles(options));
            ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
            assertEquals(Collections.singletonList("Share"),
                    Screens.titles(Screens.contextMenu(photos, Screens.currentPage(pager).findViewById(R.id.photo))));
        }
    }
}
