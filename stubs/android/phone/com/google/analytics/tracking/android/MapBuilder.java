// Stand-in for Google Analytics v3 com.google.analytics.tracking.android.MapBuilder: builds the parameter map of a hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new HashMap<>();

    public MapBuilder() {
    }

    /** An event hit; null arguments are left out. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.set("&t", "event");
        builder.set("&ec", category);
        builder.set("&ea", action);
        builder.set("&el", label);
        builder.set("&ev", value != null ? value.toString() : null);
        return builder;
    }

    public MapBuilder set(String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return this;
    }

    public String get(String key) {
        return map.get(key);
    }

    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}
