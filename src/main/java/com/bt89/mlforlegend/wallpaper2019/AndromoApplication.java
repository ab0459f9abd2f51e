/*
 * Keeps the running Application in a static field for code without a Context, and sets up
 * analytics before any screen starts.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.app.Application;

public class AndromoApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTracker.initialize(this);
        // Applies the stored "enable_analytics" preference as the analytics opt-out.
        AnalyticsTracker.toggleTracking(this);
    }
}
