/*
 * Stand-in for the Google Analytics v3 client's GAUsage (shortened name t): records which client
 * features the app used, unless recording is turned off.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;

public class t {
    public enum a { EASY_TRACKER_ACTIVITY_START, EASY_TRACKER_ACTIVITY_STOP }

    private static final t instance = new t();
    private final EnumSet<a> used = EnumSet.noneOf(a.class);
    private boolean disabled;

    public static t a() {
        return instance;
    }

    /** setUsage */
    public synchronized void a(a feature) {
        if (!disabled) {
            used.add(feature);
        }
    }

    /** setDisableUsage */
    public synchronized void a(boolean disable) {
        disabled = disable;
    }
}
