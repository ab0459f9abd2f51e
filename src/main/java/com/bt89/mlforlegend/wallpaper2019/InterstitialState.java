package com.bt89.mlforlegend.wallpaper2019;

/**
 * States an interstitial helper reports.
 */
final class InterstitialState {
    /**
     * The only state defined; ActivityLauncher does nothing further once a helper reports it.
     */
    static final int DISABLED = 0;

    private InterstitialState() {
    }
}
