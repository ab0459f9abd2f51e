/*
 * Stand-in for the Google Analytics v3 client's Tracker: set keeps a parameter for every later hit,
 * send hands the hit to the GAServiceManager unless the app opted out.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> parameters = new HashMap<String, String>();

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public synchronized void set(String key, String value) {
        parameters.put(key, value);
    }

    /** Sends the tracker's parameters with the hit's own over them. */
    public synchronized void send(Map<String, String> hit) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> all = new HashMap<String, String>(parameters);
        all.putAll(hit);
        GAServiceManager.getInstance().put(all);
    }
}
