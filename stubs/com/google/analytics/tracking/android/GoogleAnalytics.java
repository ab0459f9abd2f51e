/*
 * Stand-in for the Google Analytics v3 client's GoogleAnalytics singleton (the client is not served
 * by any registry). It keeps the app's opt-out flag and hands out trackers.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private volatile boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** While true, every tracker drops its hits. */
    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    /**
     * Unlike the real client, both arguments are ignored.
     */
    public Tracker getTracker(String name, String trackingId) {
        return new Tracker(this);
    }
}
