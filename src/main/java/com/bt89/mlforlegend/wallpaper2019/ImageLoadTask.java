package com.bt89.mlforlegend.wallpaper2019;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads one asset image through Glide into the ImageLoader's cache, and into the view if the view
 * still waits for it (its tag still names the asset path).
 */
public final class ImageLoadTask extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String assetPath;
    /**
     * Set by start(). onResourceReady needs its context and cache, so the task must be started
     * before Glide delivers.
     */
    private ImageLoader imageLoader;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void start(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // The asset path is appended to the android_asset file URI, so it is relative to the
        // assets folder.
        Glide.with(imageLoader.context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageLoader.context.getResources(), bitmap);
        imageLoader.put(assetPath, drawable);
        // The view may have been given another path or had its tag cleared meanwhile. The cache
        // gets the image regardless, the view only on a match.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
