package com.bt89.mlforlegend.wallpaper2019;

import android.content.Context;

/**
 * Process-wide holder for a second tracker, reached only through getInstance().
 */
public final class TrackerManager
{
    com.google.analytics.tracking.android.ak tracker;
    com.google.analytics.tracking.android.u analyticsInstance;
    Context appContext;
    private static boolean initialized;
    private static boolean active;
    
    private TrackerManager() {
    }
    
    /**
     * A null label is replaced by the package name; nothing is sent until a tracker exists and
     * active is true.
     */
    public final void sendEvent(final String s, final String s2, String s3, final Long n) {
        if (this.tracker != null && TrackerManager.active) {
            if (s3 == null) {
                s3 = "com.bt89.mlforlegend.wallpaper2019";
            }
            this.tracker.a(com.google.analytics.tracking.android.z.a(s, s2, s3, n).a());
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
        // initialized starts true and active false, and nothing shown changes them.
        TrackerManager.initialized = true;
        TrackerManager.active = false;
    }
    
    /**
     * Holder idiom: the instance is built lazily and thread-safely on first getInstance().
     */
    private static final class TrackerHolder
    {
        public static final TrackerManager instance;
        
        static {
            instance = new TrackerManager();
        }
    }
}
