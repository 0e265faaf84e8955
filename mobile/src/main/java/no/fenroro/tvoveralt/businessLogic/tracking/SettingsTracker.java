/*
 * Turns settings-screen actions into analytics events sent through the injected BaseTracker. Every
 * event uses the category "Main menu - Settings". Boolean switches become the labels "ON"/"OFF" or
 * "OK"/"Cancel". Age-restriction changes look up a fixed display label per AgeRestriction. No
 * state is kept apart from the tracker and the static label table.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestriction;
import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class SettingsTracker {
    /**
     * Double-brace initialisation fills an anonymous HashMap subclass once, at class load. An
     * AgeRestriction with no entry here, or null, gets no label from get.
     */
    private final static Map<AgeRestriction, String> AGE_RESTRICTION_LABELS = new HashMap<AgeRestriction, String>() {{
        put(AgeRestriction.NO_RESTRICTION, "Tillatt alle filmer");
        put(AgeRestriction.ZERO, "Tillatt for alle");
        put(AgeRestriction.SIX, "6 \u00e5r");
        put(AgeRestriction.NINE, "9 \u00e5r");
        put(AgeRestriction.TWELVE, "12 \u00e5r");
        put(AgeRestriction.FIFTEEN, "15 \u00e5r");
        put(AgeRestriction.ALWAYS_RESTRICTION, "Ingen Filmer");
    }};

    private final BaseTracker tracker;

    @Inject
    public SettingsTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    public void trackAgeRestrictionChanged(AgeRestriction restriction) {
        String restrictionLabel = AGE_RESTRICTION_LABELS.get(restriction);
        // A null label means the restriction is not in the table, so nothing is sent instead of an
        // event with a null label. For example, TWELVE sends ("Main menu - Settings", "Parental
        // Control", TWELVE's label).
        if (restrictionLabel != null) {
            tracker.sendEvent(new Event("Main menu - Settings", "Parental Control", restrictionLabel));
        }
    }

    public void trackAgeRestrictionConfirmed(boolean accepted) {
        // accepted true gives the label "OK" and false gives "Cancel". Neither value is sent to
        // the age-restriction table.
        tracker.sendEvent(new Event("Main menu - Settings", "Movie Rental - Parental Control - Confirm change", accepted ? "OK" : "Cancel"));
    }

    public void trackAskForPasswordWhenPurchaseChanged(boolean enabled) {
        tracker.sendEvent(new Event("Main menu - Settings", "Movie Rental - Ask for password when purchase", enabled ? "ON" : "OFF"));
    }


    public void trackAbout() {
        // Uses the two-argument Event, so this event and the login and logout events carry no
        // label.
        tracker.sendEvent(new Event("Main menu - Settings", "About Nordview Player"));
    }

    public void trackLoginClicked() {
        tracker.sendEvent(new Event("Main menu - Settings", "Log in"));
    }


    public void trackLogoutClicked() {
        tracker.sendEvent(new Event("Main menu - Settings", "Log out"));
    }

    public void trackAllowUseFromMobileNetworkChanged(boolean enabled) {
        // Both mobile-network switches share the "Mobile Network - " action prefix, so their
        // events group together. Only the ON/OFF label records the new state.
        tracker.sendEvent(new Event("Main menu - Settings", "Mobile Network - Allow usage from mobile network", enabled ? "ON" : "OFF"));
    }

    public void trackWarnUseFromMobileNetworkChanged(boolean enabled) {
        tracker.sendEvent(new Event("Main menu - Settings", "Mobile Network - Warn when using mobile network", enabled ? "ON" : "OFF"));
    }

    public void trackLowDownloadQualitySelected(boolean enabled) {
        // enabled maps to "ON" or "OFF" in the same way as the other switch events.
        tracker.sendEvent(new Event("Main menu - Settings", "Use low download quality", enabled ? "ON" : "OFF"));
    }
}
