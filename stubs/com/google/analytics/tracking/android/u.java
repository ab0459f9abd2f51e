/*
 * Stand-in for the Google Analytics v3 client (not served by any registry), under the shortened
 * names the app calls: u is the GoogleAnalytics singleton. It keeps the app's opt-out flag and
 * hands out trackers.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class u {
    private static u instance;
    private volatile boolean appOptOut;

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** setAppOptOut: while true, every tracker drops its hits. */
    public void a(boolean optOut) {
        appOptOut = optOut;
    }

    /** getAppOptOut */
    public boolean c() {
        return appOptOut;
    }

    /** getTracker(name, trackingId) */
    public ak a(String name, String trackingId) {
        return new ak(this);
    }
}
