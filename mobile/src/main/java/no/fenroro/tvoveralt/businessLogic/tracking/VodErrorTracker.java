package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class VodErrorTracker {
    private final BaseTracker tracker;

    @Inject
    public VodErrorTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * @param code error code, sent as the event action
     * @param message the error description
     */
    public void trackVodError(int code, String message) {
        // The numeric code is sent as text, so code 404 becomes the action "404". The message is
        // sent as the label.
        tracker.sendEvent(new Event("VOD errors", String.valueOf(code), message));
    }
}
