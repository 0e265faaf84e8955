/*
 * Implements BaseTracker by forwarding each Event to the Google Analytics Tracker. sendEvent first
 * writes the four event fields to the debug log under the tag "GoogleAnalyticsTracker". It then
 * builds a Google Analytics event hit from the same fields with MapBuilder and sends it.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import android.util.Log;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

/**
 * Tracker that wraps around Google Analytics (GA).
 */
public class GoogleAnalyticsTracker implements BaseTracker {

    protected final Tracker tracker;

    @Inject
    public GoogleAnalyticsTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void sendEvent(Event event) {

        Log.d("GoogleAnalyticsTracker", String.format("category = '%s', action = '%s', label = '%s', value = %d",
                event.getCategory(), event.getAction(), event.getLabel(), event.getValue()));

        // Category, action, label and value are passed in the same order they were logged, so the
        // log line matches the hit that is sent.
        tracker.send(MapBuilder.createEvent(
                event.getCategory(),
                event.getAction(),
                event.getLabel(),
                event.getValue()).build());
    }
}
