package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;

/**
 * An interstitial ad shown between screens: loads it, tells its state and shows it.
 */
public abstract class InterstitialHelperBase {
    protected abstract void load();

    protected abstract boolean isLoading();

    /**
     * Compared with InterstitialState constants. DISABLED makes ActivityLauncher skip loading and
     * showing.
     */
    protected abstract int getState();

    protected abstract boolean show(Activity activity);

    protected abstract boolean isLoaded();

    protected abstract boolean isShowing();
}
