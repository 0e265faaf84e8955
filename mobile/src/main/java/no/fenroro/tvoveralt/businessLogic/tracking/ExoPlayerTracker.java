/*
 * Reports player errors and dropped-frame counts as events through the injected BaseTracker, using
 * separate categories for errors and for statistics.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

/**
 * Track different events from the exoPlayer
 */
public class ExoPlayerTracker {

    private final BaseTracker tracker;

    @Inject
    public ExoPlayerTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The caller chooses the action, and the throwable message goes in unchanged as the label.
     */
    public void trackError(String action, String throwableMsg) {
        Event event = new Event("ExoPlayer Errors", action, throwableMsg);
        tracker.sendEvent(event);
    }

    public void trackDroppedFrames(int droppedFrames) {
        Event event = new Event("ExoPlayer statistics", "dropped frames", String.valueOf(droppedFrames));
        tracker.sendEvent(event);
    }
}
