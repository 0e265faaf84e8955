/*
 * Turns login and logout steps into analytics events, all in the "Login" category, and hands each
 * one to the injected BaseTracker. Each method builds a fresh Event from fixed strings. The action
 * separates the login dialog, password recovery and logout, while the label names the step.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class AuthenticationTracker {
    private final BaseTracker tracker;

    @Inject
    public AuthenticationTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Uses the two-argument Event form with no label, so opening the dialog is told apart from the
     * button presses by the missing label.
     */
    public void loginDialog() {
        tracker.sendEvent(new Event("Login", "Log in"));
    }

    public void loginCanceled() {
        tracker.sendEvent(new Event("Login", "Log in", "Cancel"));
    }

    public void login() {
        tracker.sendEvent(new Event("Login", "Log in", "Login button"));
    }

    public void loginFailed() {
        tracker.sendEvent(new Event("Login", "Log in", "Login failed"));
    }

    public void loginSuccess() {
        tracker.sendEvent(new Event("Login", "Log in", "Login success"));
    }

    public void recoverPassword() {
        tracker.sendEvent(new Event("Login", "Forgot password / New user"));
    }

    public void logout() {
        tracker.sendEvent(new Event("Login", "Log out", "Logout button"));
    }

    public void logoutFailed() {
        tracker.sendEvent(new Event("Login", "Log out", "Logout failed"));
    }

    public void logoutSuccess() {
        tracker.sendEvent(new Event("Login", "Log out", "Logout success"));
    }
}
