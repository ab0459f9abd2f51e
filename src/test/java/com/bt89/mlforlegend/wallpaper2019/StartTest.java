/*
 * Launches the app and checks that the first screen is the Gallery168400 activity titled Gallery
 * 1, with three grid cells that each show their thumbnail. It then draws the whole window into a
 * bitmap and writes it to target/start.png. Native graphics mode makes that drawing produce real
 * pixels.
 */
package com.bt89.mlforlegend.wallpaper2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The launcher intent opens the first gallery, and a PNG of its window is written. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherOpensFirstGalleryWithItsThumbnails() throws Exception {
        Activity activity = Screens.launch();
        assertEquals(Gallery168400.class, activity.getClass());
        assertEquals("Gallery 1", ((Gallery168400) activity).getSupportActionBar().getTitle());

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cell i shows entry i of photo_index_files, under the screen's folder.
            String thumbnail = Screens.array(activity, "photo_index_files")[i];
            Screens.assertShows(Screens.folder(activity) + thumbnail, (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }

        View window = activity.getWindow().getDecorView();
        // Sized from the laid-out window; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream cannot open.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
