package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills a screen's banner slot. This build names no ad network or ad unit, so nothing is ever
 * received: the slot is hidden and the failure reported.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
        loadBanner(activity, adLayout, AdConfig.AdPosition.CONTENT);
    }

    /**
     * The position is not read. A null slot is skipped, but the failure is reported on every call,
     * so each reload adds one.
     */
    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.AdPosition position) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        AnalyticsTracker.onAdFailed();
    }
}
