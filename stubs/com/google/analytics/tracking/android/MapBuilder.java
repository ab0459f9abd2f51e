/*
 * Stand-in for the Google Analytics v3 client's MapBuilder: builds the parameter map of an event or
 * an app view hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> parameters = new HashMap<String, String>();

    private MapBuilder set(String key, Object value) {
        if (value != null) {
            parameters.put(key, value.toString());
        }
        return this;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", value);
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(parameters);
    }
}
