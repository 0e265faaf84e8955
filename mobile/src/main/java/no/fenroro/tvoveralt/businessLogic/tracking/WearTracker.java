/*
 * Reports companion-watch actions as analytics events through the injected BaseTracker. All events
 * use category "Wear". Each method takes no arguments and sends a fixed action and label. Matching
 * add and remove methods exist for series recording, program recording, autotune and reminders.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class WearTracker {

    private final BaseTracker tracker;

    @Inject
    public WearTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    public void trackStartingUp() {
        // The label is a constant description, so events record only that the action happened, not
        // which device or user.
        tracker.sendEvent(new Event("Wear", "Starting up", "User started app on Wear-device"));
    }

    public void trackWantChannelOverview() {
        tracker.sendEvent(new Event("Wear", "Clicked channels", "Requesting list of channels"));
    }

    public void trackWantEpg() {
        tracker.sendEvent(new Event("Wear", "Clicked into channel", "Requesting EPG for channel"));
    }

    /**
     * STB requests and selection carry no identifier of the chosen box.
     */
    public void trackWantStbs() {
        tracker.sendEvent(new Event("Wear", "Request STBs", "Requesting list of STBs"));
    }

    public void trackSelectStb() {
        tracker.sendEvent(new Event("Wear", "Select STB", "Setting default STB"));
    }

    /**
     * The add and remove events differ only in action and label text, so they are counted
     * separately.
     */
    public void trackAddRecordSeries() {
        tracker.sendEvent(new Event("Wear", "Add record series", "Adding recording of series"));
    }

    public void trackRemoveRecordSeries() {
        tracker.sendEvent(new Event("Wear", "Remove record series", "Removing recording of series"));
    }

    public void trackAddRecordProgram() {
        tracker.sendEvent(new Event("Wear", "Add record program", "Adding recording of program"));
    }

    public void trackRemoveRecordProgram() {
        tracker.sendEvent(new Event("Wear", "Remove record program", "Removing recording of program"));
    }

    public void trackWantRulesAndEvents() {
        tracker.sendEvent(new Event("Wear", "Request rules and events", "Requesting rules and events from STB"));
    }

    /**
     * As with recordings, no program details are attached to autotune events.
     */
    public void trackAddAutoTune() {
        tracker.sendEvent(new Event("Wear", "Add autotune program", "Adding autotune of program"));
    }

    public void trackRemoveAutoTune() {
        tracker.sendEvent(new Event("Wear", "Remove autotune program", "Removing autotune of program"));
    }

    /**
     * Reminder events follow the same add/remove pairing with fixed text.
     */
    public void trackAddReminder() {
        tracker.sendEvent(new Event("Wear", "Add reminder", "Adding reminder when program starts"));
    }

    public void trackRemoveReminder() {
        tracker.sendEvent(new Event("Wear", "Remove reminder", "Removing reminder when program starts"));
    }
}
