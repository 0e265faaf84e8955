/*
 * Sends TV-viewing and player events through the injected BaseTracker. Channel-level events use
 * the category "Watch TV", and player controls use "Main menu - Watch TV". Caller-supplied channel
 * or program names go into the event label, sometimes inside a formatted string. Each method sends
 * exactly one event and keeps no state.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import timber.log.Timber;
import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class WatchTVTracker {
    private final BaseTracker tracker;

    @Inject
    public WatchTVTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    public void trackChannelSelected(String channel, boolean loggedIn) {
        // The login flag chooses the action rather than the label, so logged-out selections are
        // counted under a separate action with the channel as label.
        tracker.sendEvent(new Event("Watch TV", loggedIn ? "Channel select" : "Channel select not logged in", channel));
    }

    public void trackStartedWatchingChannelInOut(String channel, boolean webIn) {
        // Also logs the event to Timber at debug level before sending it.
        Timber.d("Tracking event web-in: %b %s", webIn, channel);
        // webIn true sends action "Web-In" and false sends "Web-Out".
        tracker.sendEvent(new Event("Watch TV", webIn ? "Web-In" : "Web-Out", channel));
    }


    public void trackPrevious() {
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - Navigation", "Previous"));
    }

    public void trackNext() {
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - Navigation", "Next"));
    }

    public void trackSeekBar() {
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - Navigation", "Seek bar"));
    }

    public void trackBackButton() {
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - Video", "Back button"));
    }

    public void trackRetry() {
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - Video", "Try again"));
    }

    public void trackProgramPopup(String channel) {
        // The channel is embedded in the label. For example, channel "Sport" gives "Popup -
        // Sport", and a null channel gives "Popup - null".
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - TV Schedule", String.format("Popup - %s", channel)));

    }

    public void trackProgramPopupClosed() {
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - TV Schedule", "Close EPG popup"));
    }

    public void trackWatchProgramFromStart(String channelName, String programName) {
        // Both names go into one label. For example, "Sport" and "News" give "See program from
        // start: Sport - News".
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - TV Schedule", String.format("See program from start: %s - %s", channelName, programName)));
    }

    public void trackStartOver() {
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - TV Schedule", "Start over"));
    }

    public void trackChannel(String channelName) {
        // The label is the raw channel name, unformatted, under action "Player - TV Channels".
        tracker.sendEvent(new Event("Main menu - Watch TV", "Player - TV Channels", channelName));
    }

}
