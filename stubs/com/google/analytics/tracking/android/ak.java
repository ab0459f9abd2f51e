/*
 * Stand-in for the Google Analytics v3 client's Tracker (shortened name ak): set keeps a parameter
 * for every later hit, send hands the hit to the service manager q unless the app opted out.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class ak {
    private final u analytics;
    private final Map<String, String> parameters = new HashMap<String, String>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    /** set */
    public synchronized void a(String key, String value) {
        parameters.put(key, value);
    }

    /** send: the tracker's parameters with the hit's own over them. */
    public synchronized void a(Map<String, String> hit) {
        if (analytics.c()) {
            return;
        }
        Map<String, String> all = new HashMap<String, String>(parameters);
        all.putAll(hit);
        q.a().put(all);
    }
}
