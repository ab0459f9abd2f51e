package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Whether an app takes an image through "set picture as" (ATTACH_DATA). */
    public static boolean isSetAsSupported() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return handles(intent);
    }

    /** Whether a wallpaper picker (SET_WALLPAPER) is installed. */
    public static boolean hasWallpaperPicker() {
        return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        // Not checked here. startActivity throws ActivityNotFoundException when nothing handles
        // the intent, so call hasWallpaperPicker first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handles(Intent intent) {
        // Needs the application instance, so it must run after AndromoApplication.onCreate. True
        // when any activity resolves the intent.
        return !AndromoApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
