/*
 * Robolectric tests that the launcher screen's options menu lists the three galleries by their
 * manifest labels and opens the chosen one, and that each gallery lays out every thumbnail in a
 * square, evenly spaced cell.
 */
package com.bt89.mlforlegend.wallpaper2019;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Moving between the galleries, and each gallery's thumbnail grid. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Test
    public void navigationMenuListsAndOpensTheThreeGalleries() throws Exception {
        Activity first = Screens.launch();
        Menu menu = Screens.optionsMenu(first);
        // The titles are the manifest labels of the activity classes, in menu order.
        assertEquals(Arrays.asList("Gallery 1", "Gallery 2", "Gallery 3"), Screens.titles(menu));

        first.onOptionsItemSelected(menu.getItem(2));
        // The menu item only asks for the activity; the test starts the intent the gallery sent,
        // as the system would.
        Activity third = Screens.start(Screens.nextStarted(first));
        assertEquals(Gallery168404.class, third.getClass());
        assertEquals("Gallery 3", ((AndromoActivity) third).getSupportActionBar().getTitle());
    }

    @Test
    public void eachGalleryShowsItsThumbnailsInSquareSpacedCells() throws Exception {
        List<Activity> galleries = Screens.galleries();
        assertEquals(3, galleries.size());
        for (Activity gallery : galleries) {
            String[] thumbnails = Screens.array(gallery, "photo_index_files");
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
            int screenWidth = gallery.getWindowManager().getDefaultDisplay().getWidth();
            float spacing = 4 * gallery.getResources().getDisplayMetrics().density;

            // Every thumbnail is laid out at once, so the child at index i is the cell for
            // thumbnail i.
            assertEquals(thumbnails.length, grid.getChildCount());
            for (int i = 0; i < thumbnails.length; i++) {
                View cell = grid.getChildAt(i);
                ImageView thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
                Screens.assertShows(Screens.folder(gallery) + thumbnails[i], thumbnail);
                // Square, one column of the screen wide, with the spacing around it.
                assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
                // E.g. a 480 px screen with 3 columns gives 160 px thumbnails.
                assertEquals(screenWidth / layout.getSpanCount(), thumbnail.getWidth());
                // Left plus right decoration is two rounded half spacings, so a one-pixel
                // tolerance is allowed; at density 2, 8 px is expected and 4 + 4 given.
                assertEquals(spacing, layout.getLeftDecorationWidth(cell) + layout.getRightDecorationWidth(cell), 1f);
            }
        }
    }
}
