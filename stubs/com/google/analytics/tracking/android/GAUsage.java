/*
 * Stand-in for the Google Analytics v3 client's GAUsage: records which client features the app
 * used, unless recording is turned off.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;

public class GAUsage {
    public enum Field { EASY_TRACKER_ACTIVITY_START, EASY_TRACKER_ACTIVITY_STOP }

    private static final GAUsage instance = new GAUsage();
    private final EnumSet<Field> used = EnumSet.noneOf(Field.class);
    private boolean disabled;

    public static GAUsage getInstance() {
        return instance;
    }

    public synchronized void setUsage(Field feature) {
        if (!disabled) {
            used.add(feature);
        }
    }

    public synchronized void setDisableUsage(boolean disable) {
        disabled = disable;
    }
}
