/*
 * Holds the Google Analytics tracker, analytics instance and application context for the
 * TrackerManager path of AnalyticsTracker, whose initialize fills these package-private fields and
 * whose send methods read them. One instance is created lazily through the holder class on the
 * first getInstance. Two static flags gate use: sendEvent requires active, and callers check
 * isInitialized.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public final class TrackerManager
{
    Tracker tracker;
    GoogleAnalytics analyticsInstance;
    Context appContext;
    private static boolean initialized;
    private static boolean active;
    
    private TrackerManager() {
    }
    
    /**
     * Sends nothing unless a tracker is set and active is true; a null label becomes the package
     * name, and the value may be null.
     */
    public final void sendEvent(final String category, final String action, String label, final Long value) {
        if (this.tracker != null && TrackerManager.active) {
            if (label == null) {
                label = "com.bt89.mlforlegend.wallpaper2019";
            }
            this.tracker.send(MapBuilder.createEvent(category, action, label, value).build());
        }
    }
    
    public static TrackerManager getInstance() {
        return TrackerHolder.instance;
    }
    
    public static boolean isActive() {
        return TrackerManager.active;
    }
    
    public static boolean isInitialized() {
        return TrackerManager.initialized;
    }
    
    static {
        // No shown method changes these flags, so isInitialized returns true and isActive returns
        // false, as set here.
        TrackerManager.initialized = true;
        TrackerManager.active = false;
    }
    
    private static final class TrackerHolder
    {
        /**
         * Created when getInstance first touches TrackerHolder; class initialization makes this a
         * one-time, thread-safe setup.
         */
        public static final TrackerManager instance;
        
        static {
            instance = new TrackerManager();
        }
    }
}
