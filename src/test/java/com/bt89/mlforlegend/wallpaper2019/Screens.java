package com.bt89.mlforlegend.wallpaper2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as the system and a user do: starts screens, opens menus, lets images load. */
final class Screens {
    private Screens() {
    }

    /** The manifest's launcher intent, as the home screen sends it. */
    static Intent launcherIntent() {
        // Null when the manifest declares no launcher activity.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The activity the launcher intent names, started and shown. */
    static Activity launch() throws Exception {
        return start(launcherIntent());
    }

    /** The three galleries, each opened from the launcher screen's navigation menu. */
    static List<Activity> galleries() throws Exception {
        Activity first = launch();
        List<Activity> galleries = new ArrayList<Activity>();
        Menu menu = optionsMenu(first);
        // Selecting a navigation item only records a start intent, so each gallery is then started
        // itself.
        for (int i = 0; i < menu.size(); i++) {
            first.onOptionsItemSelected(menu.getItem(i));
            galleries.add(start(nextStarted(first)));
        }
        return galleries;
    }

    /** The photo screen that tapping the grid cell at position opens. */
    static ActivityController<? extends Activity> openPhoto(Activity gallery, int position) throws Exception {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The cell must already be laid out; position counts from the grid's first child.
        grid.getChildAt(position).performClick();
        return controller(nextStarted(gallery));
    }

    static Activity start(Intent intent) throws Exception {
        return controller(intent).get();
    }

    /** Starts the activity an intent names, as the system would, and shows it. */
    static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        // The class is loaded by the name the intent holds, so any activity can be started from
        // its intent.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as when the system
        // shows a screen.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller;
    }

    static Intent nextStarted(Activity activity) {
        // Takes one recorded start off the list; null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Menu optionsMenu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The context menu a long press on the view opens. */
    static Menu contextMenu(Activity activity, View view) {
        // Built directly from what the view and its registered listener add to the menu.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        return menu;
    }

    static List<CharSequence> titles(Menu menu) {
        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle());
        }
        return titles;
    }

    /**
     * The first item of the group, or null when there is none.
     */
    static MenuItem itemOfGroup(Menu menu, int group) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** The pager's page now on screen. */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one filling the
            // screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** Checks that the view shows the asset's image: the same colour, decoded as ARGB_8888. */
    static void assertShows(String assetPath, ImageView view) throws Exception {
        // Glide decodes on its own threads; a slow machine may need more than settle() gave.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // After 500 tries of 20ms, about ten seconds, a drawable that is still missing fails here
        // with a NullPointerException.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            // Only the top-left pixel is compared, so the assets must differ there for the check
            // to tell them apart.
            assertEquals(BitmapFactory.decodeStream(in).getPixel(0, 0), shown.getPixel(0, 0));
        }
    }

    /** The gallery a screen belongs to, e.g. "168400". */
    static String galleryId(Activity activity) {
        // Characters 7 to 12 of the simple name. "Gallery168400" and "Gallery168400_Content" both
        // give "168400".
        return activity.getClass().getSimpleName().substring(7, 13);
    }

    /** The asset folder of a gallery screen or its photo screen. */
    static String folder(Activity activity) {
        // For gallery 168400 this gives "Gallery168400/gallery_842018_693820_168400/".
        return "Gallery" + galleryId(activity) + "/gallery_842018_693820_" + galleryId(activity) + "/";
    }

    /** The gallery's string array of the given kind, e.g. "photo_files". */
    static String[] array(Activity activity, String kind) {
        String name = "Gallery" + galleryId(activity) + "_" + kind;
        // getIdentifier returns 0 for an unknown name, and getStringArray then throws
        // Resources.NotFoundException.
        return activity.getResources().getStringArray(activity.getResources().getIdentifier(name, "array", activity.getPackageName()));
    }

    /** Lets a second pass: animations run out and Glide's background loads are delivered. */
    static void settle() throws InterruptedException {
        // 40 rounds give one second of main-looper time, with about 0.4 seconds of real sleep for
        // background threads.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
        }
    }
}
