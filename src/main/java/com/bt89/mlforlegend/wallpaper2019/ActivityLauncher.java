package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens, giving the interstitial helper its turn. This build has no ad network, so the
 * helper is the disabled one, which never shows.
 */
public final class ActivityLauncher {
    private static final InterstitialHelperBase interstitialHelper = new DisabledInterstitialHelper();

    private ActivityLauncher() {
    }

    /**
     * The target screen always starts first, whatever state the interstitial helper reports.
     */
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
        if (interstitialHelper.getState() == InterstitialState.DISABLED) {
            return;
        }
        // A loaded interstitial that is not on screen is shown; otherwise a load starts, unless
        // one is already running.
        if (interstitialHelper.isLoaded() && !interstitialHelper.isShowing()) {
            interstitialHelper.show(activity);
        } else if (!interstitialHelper.isLoading()) {
            interstitialHelper.load();
        }
    }
}
