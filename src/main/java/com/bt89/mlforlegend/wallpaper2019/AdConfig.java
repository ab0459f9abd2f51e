package com.bt89.mlforlegend.wallpaper2019;

/**
 * Where an ad is placed.
 */
public final class AdConfig {
    private AdConfig() {
    }

    /**
     * The only position defined; the two-argument loadBanner passes it.
     */
    public enum AdPosition {
        CONTENT
    }
}
