package no.fenroro.tvoveralt.businessLogic.tracking;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

/**
 * Common interface for trackers that send events.
 */
public interface BaseTracker {
    /**
     * Implementations forward the event. Callers may pass the same shared Event instance
     * repeatedly.
     */
    void sendEvent(Event event);
}
