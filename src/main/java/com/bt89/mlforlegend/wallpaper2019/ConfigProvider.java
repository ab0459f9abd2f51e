package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Reads a screen's settings from the manifest.
 */
public final class ConfigProvider {
    private ConfigProvider() {
    }

    /** The theme the manifest gives the activity (or the application's), -1 when it is not found. */
    public static int getThemeId(Activity activity) {
        try {
            // getThemeResource falls back to the application's theme when the activity sets none,
            // and gives 0 when neither does.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
