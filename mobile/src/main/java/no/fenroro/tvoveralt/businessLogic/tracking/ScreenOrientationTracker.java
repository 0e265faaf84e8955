/*
 * Reports the screen orientation through the injected BaseTracker by sending one of two shared,
 * prebuilt events.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class ScreenOrientationTracker {
    
    /**
     * These static final Event objects are reused on every call, so the same two instances reach
     * every BaseTracker.
     */
    public static final Event LANDSCAPE_EVENT = new Event("Screen orientation", "Landscape");
    public static final Event PORTRAIT_EVENT = new Event("Screen orientation", "Portrait");

    private final BaseTracker tracker;

    @Inject
    public ScreenOrientationTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    public void trackPortrait(){
        tracker.sendEvent(PORTRAIT_EVENT);
    }

    public void trackLandscape(){
        tracker.sendEvent(LANDSCAPE_EVENT);
    }
}
