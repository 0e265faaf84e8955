/*
 * Reports the continue-watching dialog and the continue, restart and cancel choices as "Main menu
 * - Movie Rental" events through the injected BaseTracker. Each action embeds the movie title,
 * with the choice appended to it and repeated in the label.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class ResumePlaybackTracker {

    private final BaseTracker tracker;

    @Inject
    public ResumePlaybackTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    public void trackResumePlaybackDialog(String movieTitle) {
        tracker.sendEvent(new Event("Main menu - Movie Rental",
                String.format("Player - Continue watching - %s", movieTitle),
                "Continue watching dialogue"));
    }

    /**
     * With title "Heat", the action is "Player - Continue watching - Heat - Continue watching" and
     * the label is "Continue watching".
     */
    public void trackResumePlaybackContinue(String movieTitle) {
        tracker.sendEvent(new Event("Main menu - Movie Rental",
                String.format("Player - Continue watching - %s - Continue watching", movieTitle),
                "Continue watching"));
    }

    public void trackResumePlaybackRestart(String movieTitle) {
        tracker.sendEvent(new Event("Main menu - Movie Rental",
                String.format("Player - Continue watching - %s - Watch from beginning", movieTitle),
                "Watch from beginning"));
    }

    public void trackResumePlaybackCancelled(String movieTitle) {
        // Builds the action by concatenation rather than String.format, but gives the same shape,
        // and a null title shows as "null" either way.
        tracker.sendEvent(new Event("Main menu - Movie Rental",
                "Player - Continue watching - " + movieTitle + " - Cancel", "Cancel"));
    }
}
