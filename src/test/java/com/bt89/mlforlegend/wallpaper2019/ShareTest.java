/*
 * For each gallery screen, checks that Share starts a chooser for the same photo from three
 * places: a grid cell's context menu, the photo screen's options menu and the pager page's context
 * menu. Expected paths join the screen's folder with a photo_files name, so a cell or page
 * position picks the array index. A second test hands the grid a Share item with id -1 and expects
 * it unhandled with nothing started.
 */
package com.bt89.mlforlegend.wallpaper2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Sharing a photo from the pager's options and context menus and the grid's context menu. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Share items are found by this group id, and the hand-built item in the second test carries
     * it too.
     */
    private static final int SHARE_GROUP = 3;

    @Test
    public void shareOffersTheChosenPhotoThroughTheAssetProvider() throws Exception {
        for (Activity gallery : Screens.galleries()) {
            String[] files = Screens.array(gallery, "photo_files");
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            // Child 2 is the third cell, so the chooser must carry files[2].
            Menu cellMenu = Screens.contextMenu(gallery, grid.getChildAt(2));
            gallery.onContextItemSelected(Screens.itemOfGroup(cellMenu, SHARE_GROUP));
            assertSharesPhoto(Screens.folder(gallery) + files[2], Screens.nextStarted(gallery));

            // Opening position 1 makes the pager show files[1], and the options share and the
            // context share must both point at that one path.
            Activity photos = Screens.openPhoto(gallery, 1).get();
            String shown = Screens.folder(photos) + files[1];
            photos.onOptionsItemSelected(Screens.optionsMenu(photos).findItem(R.id.share));
            assertSharesPhoto(shown, Screens.nextStarted(photos));

            ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
            Menu photoMenu = Screens.contextMenu(photos, Screens.currentPage(pager).findViewById(R.id.photo));
            photos.onContextItemSelected(Screens.itemOfGroup(photoMenu, SHARE_GROUP));
            assertSharesPhoto(shown, Screens.nextStarted(photos));
        }
    }

    @Test
    public void gridShareOfNoPositionStartsNothing() throws Exception {
        for (Activity gallery : Screens.galleries()) {
            // A cell that had no adapter position when its menu was built gives item id -1.
            RoboMenuItem item = new RoboMenuItem(-1);
            item.setGroupId(SHARE_GROUP);
            assertFalse(gallery.onContextItemSelected(item));
            assertNull(Screens.nextStarted(gallery));
        }
    }

    /**
     * Unwraps the chooser's EXTRA_INTENT and checks that the send's stream URI is the provider
     * authority followed by assetPath, such as folder plus files[2].
     */
    private static void assertSharesPhoto(String assetPath, Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.bt89.mlforlegend.wallpaper2019.provider.FileAssetProvider/" + assetPath),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
