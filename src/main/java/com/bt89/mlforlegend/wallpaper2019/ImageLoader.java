package com.bt89.mlforlegend.wallpaper2019;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one image loader: a memory cache of asset images by asset path, filled by
 * ImageLoadTasks.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    final Context context;
    // Sized in kilobytes, an eighth of the memory the app may use.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // Both sides are in kilobytes. A 1080x1920 ARGB_8888 bitmap is 8294400 bytes,
                    // or 8100 KB; a 256 MB heap gives a 32768 KB cache.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context, so the singleton holds no activity alive.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached image of the asset; null after starting the task, which loads it. */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Every miss starts a new Glide load, even when one for the same path is already
            // running.
            task.start(this);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
