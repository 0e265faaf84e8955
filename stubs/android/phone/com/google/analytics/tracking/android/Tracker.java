// Stand-in for Google Analytics v3 (libGoogleAnalyticsServices) com.google.analytics.tracking.android.Tracker:
// keeps the hits it is given, sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    protected Tracker() {
    }

    /** Records the hit: the fields set on this tracker, overridden by the hit's own. */
    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (this) {
            hit = new HashMap<>(fields);
            if (params != null) {
                hit.putAll(params);
            }
            sentHits.add(Collections.unmodifiableMap(hit));
        }
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    /** A null value clears the field. */
    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /** The hits recorded so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
