/*
 * Stand-in for the Google Analytics v3 client's MapBuilder (shortened name z): builds the parameter
 * map of an event or an app view hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class z {
    private final Map<String, String> parameters = new HashMap<String, String>();

    private z set(String key, Object value) {
        if (value != null) {
            parameters.put(key, value.toString());
        }
        return this;
    }

    /** createEvent(category, action, label, value) */
    public static z a(String category, String action, String label, Long value) {
        return new z().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", value);
    }

    /** createAppView */
    public static z b() {
        return new z().set("&t", "appview");
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<String, String>(parameters);
    }
}
