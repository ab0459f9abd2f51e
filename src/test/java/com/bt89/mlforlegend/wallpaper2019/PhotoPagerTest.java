/*
 * Robolectric tests of each gallery's photo screen: a tapped cell opens it at that photo, every
 * page shows its file, title and caption, Up finishes the screen, and the captions item hides and
 * shows captions on every built page, keeping the choice when the screen is recreated.
 */
package com.bt89.mlforlegend.wallpaper2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Opening a photo from the grid, paging through the photos, and the captions. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    @Test
    public void tappingACellOpensThePhotoScreenAtThatPhoto() throws Exception {
        for (Activity gallery : Screens.galleries()) {
            Activity photos = Screens.openPhoto(gallery, 1).get();
            // Each gallery's photo screen is its class name with "_Content" appended.
            assertEquals(gallery.getClass().getName() + "_Content", photos.getClass().getName());
            // The tapped cell's position travels in the "index_position" extra and picks the
            // pager's first page.
            assertEquals(1, photos.getIntent().getIntExtra("index_position", -1));
            assertEquals(1, ((ViewPager) photos.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void swipingShowsEveryPhotoWithItsTitleAndCaptionAndUpGoesBack() throws Exception {
        for (Activity gallery : Screens.galleries()) {
            Activity photos = Screens.openPhoto(gallery, 0).get();
            ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
            String[] files = Screens.array(photos, "photo_files");
            // One page for each entry of the gallery's photo_files array.
            assertEquals(files.length, pager.getAdapter().getCount());
            for (int i = 0; i < files.length; i++) {
                // A swipe's end: Robolectric draws no frames, so the scroll is not animated.
                pager.setCurrentItem(i, false);
                // Lets the new page be built and Glide deliver its bitmap before the page is
                // checked.
                Screens.settle();
                // The page on screen is the one whose left edge equals the pager's scroll offset.
                View page = Screens.currentPage(pager);
                Screens.assertShows(Screens.folder(photos) + files[i], (ImageView) page.findViewById(R.id.photo));
                assertEquals(Screens.array(photos, "photo_titles")[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
                assertEquals(Screens.array(photos, "photo_captions")[i], ((TextView) page.findViewById(R.id.caption)).getText().toString());
            }

            assertTrue(photos.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            // Up on a detail screen finishes it rather than opening a parent.
            assertTrue(photos.isFinishing());
        }
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsAndTheChoiceSurvivesRecreation() throws Exception {
        for (Activity gallery : Screens.galleries()) {
            ActivityController<? extends Activity> controller = Screens.openPhoto(gallery, 0);
            Activity photos = controller.get();
            ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
            // Captions start visible on every built page.
            assertCaptions(View.VISIBLE, pager);

            photos.onOptionsItemSelected(Screens.optionsMenu(photos).findItem(R.id.captions));
            Screens.settle();
            // Checked on all built pages, not only the current one, so off-screen pages must
            // follow the choice too.
            assertCaptions(View.GONE, pager);

            controller.recreate();
            Screens.settle();
            photos = controller.get();
            pager = (ViewPager) photos.findViewById(R.id.pager);
            // Still hidden after the activity is rebuilt, so the choice survives recreation.
            assertCaptions(View.GONE, pager);

            photos.onOptionsItemSelected(Screens.optionsMenu(photos).findItem(R.id.captions));
            Screens.settle();
            // A second press of the same item shows the captions again.
            assertCaptions(View.VISIBLE, pager);
        }
    }

    /** The current page and the other built ones. */
    private static void assertCaptions(int visibility, ViewPager pager) {
        // Walks the pager's children, which are the current page and the built pages beside it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(visibility, pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }
    }
}
