/*
 * Records movie-rental screen and player interactions as events, all in the "Main menu - Movie
 * Rental" category, through the injected BaseTracker. Several methods put caller text such as a
 * search term or movie title into the action or label with String.format, so those fields vary
 * from call to call. Subtitle choices are mapped from a language code to a display name and are
 * sent only when the code is known.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

import org.joda.time.Duration;

public class MovieRentalTracker {
    private final BaseTracker tracker;

    @Inject
    public MovieRentalTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    public void trackHamburgerButtonClicked() {
        tracker.sendEvent(new Event("Main menu - Movie Rental", "Main menu button", "Hamburger menu button"));
    }

    public void trackBrowseButtonClicked() {
        tracker.sendEvent(new Event("Main menu - Movie Rental", "Browse - navigation", "Browse button"));
    }

    public void trackSearchButton() {
        tracker.sendEvent(new Event("Main menu - Movie Rental", "Search . Navigation", "Search button"));
    }

    public void trackSearchInput(String search) {
        // trackSearchInput("drama") sends action "Search drama - navigation", and a null search is
        // formatted as "null".
        tracker.sendEvent(new Event("Main menu - Movie Rental", String.format("Search %s - navigation", search), "Search input"));
    }

    public void trackWatchTrailerClicked(String title) {
        tracker.sendEvent(new Event("Main menu - Movie Rental", "Media details - See trailer", String.format("See trailer + %s", title)));
    }

    public void trackPlayMovie(String title) {
        tracker.sendEvent(new Event("Main menu - Movie Rental", String.format("Player - %s", title), title));
    }

    public void trackBackButtonClicked() {
        tracker.sendEvent(new Event("Main menu - Movie Rental", "Player - Back button", "Back button"));
    }

    public void trackSubtitleSelected(String id) {
        // The three-letter language codes map to English language names, and the map is built anew
        // on every call.
        final Map<String, String> mapping = new HashMap<String, String>() {{
            put("nor", "Norwegian");
            put("dan", "Danish");
            put("eng", "English");
        }};
        String mapped = mapping.get(id);
        // Unknown or null ids find no entry, so nothing is sent. For example, "swe" is dropped,
        // while "eng" sends label "English".
        if (mapped != null) {
            tracker.sendEvent(new Event("Main menu - Movie Rental", "Player - Subtitle button", mapped));
        }
    }

    public void trackSubtitleCancelled() {
        tracker.sendEvent(new Event("Main menu - Movie Rental", "Player - Subtitle button - Cancel", "Cancel  - subtitle action"));
    }

    public void trackSeekBarOpened() {
        tracker.sendEvent(new Event("Main menu - Movie Rental", "Player - Seekbar", "Seekbar"));
    }

    public void trackSeekToPosition(Duration duration) {
        // The label is the number of whole minutes, truncated: a 95-second Duration sends "1".
        tracker.sendEvent(new Event("Main menu - Movie Rental", "Player - Seekbar", String.valueOf(duration.getStandardMinutes())));
    }

    public void trackMoreInfoOpened(String title) {
        tracker.sendEvent(new Event("Main menu - Movie Rental", String.format("Player - Information %s", title), "More information"));
    }
}
