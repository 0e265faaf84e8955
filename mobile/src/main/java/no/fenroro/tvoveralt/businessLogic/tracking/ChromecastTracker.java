/*
 * Reports Chromecast UI interactions as events in the "Chromecast" category through the injected
 * BaseTracker, with fixed action and label strings for each method.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class ChromecastTracker {
    private final BaseTracker tracker;

    @Inject
    public ChromecastTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    public void chromecastButton() {
        tracker.sendEvent(new Event("Chromecast", "Chromecast button", "Clicking on the Chromecast icon"));
    }

    public void popupChooser() {
        tracker.sendEvent(new Event("Chromecast", "Device list popup", "Connecting to a Chromecast device"));
    }

    /**
     * The three controller actions share the "Popup Controller" action and differ only by label:
     * Pause, Play or Disconnect.
     */
    public void pause() {
        tracker.sendEvent(new Event("Chromecast", "Popup Controller", "Pause"));
    }

    public void play() {
        tracker.sendEvent(new Event("Chromecast", "Popup Controller", "Play"));
    }

    public void disconnect() {
        tracker.sendEvent(new Event("Chromecast", "Popup Controller", "Disconnect"));
    }
}
