/*
 * Asks the user to confirm logout in a PopupDialog with a single logout button, built in the
 * constructor with texts resolved against the given activity. show() displays the popup and
 * installs the button callback; pressing the button tracks the attempt and calls doLogout. On
 * success the popup is dismissed and settings are saved, and a MainActivity host closes its
 * drawer, switches the drawer to logged-out and calls performLogin. On failure the popup stays
 * open and shows an error. Closing it without logging out is tracked.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.tracking.AuthenticationTracker;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;

public class LogoutPopupDialog {
    private PopupDialog dialog;
    private Activity activity;
    private final AuthenticationTracker tracker;

    public LogoutPopupDialog(Activity context) {
        this.activity = context;
        tracker = Injector.resolve(AuthenticationTracker.class);

        // The button list and the drawable list hold one entry each, both at index 0. The
        // double-brace initialisation creates anonymous ArrayList subclasses.
        dialog = PopupDialog.newInstance(getFenroroString("LogoutConfirmationTitleKey", R.string.fenroro_api_logout_confirmation_title),
                getFenroroString("LogoutConfirmationMessageKey", R.string.fenroro_api_logout_confirmation_message),
                new ArrayList<PopupContainer>() {{
                    add(new PopupButton(getFenroroString("LogoutKey", R.string.fenroro_api_logout)));
                }},
                new ArrayList<Integer>() {{
                    add(R.drawable.popup_button_background);
                }});
        dialog.setShouldCloseOnButtonClick(false); //button callback will close the dialog
    }

    public void show(FragmentManager fragmentManager, String tag) {
        dialog.show(fragmentManager, tag);
        // Each call to show installs a fresh callback that captures this instance's dialog and
        // activity.
        dialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int index) {
                switch (index) {
                    // Index 0 is the only button; any other index does nothing.
                    case 0: //logout button
                        tracker.logout();
                        FenroroApiManager.getInstance().doLogout(new FenroroApiManager.FenroroAPICallback() {
                            @Override
                            public void LoginCallsCompleted(FenroroApiManager.LoginState state) {
                                // Dismissed only here, because the popup does not close itself on
                                // button clicks; a failed logout therefore leaves it visible to
                                // show the error.
                                dialog.dismiss();
                                tracker.logoutSuccess();
                                FenroroApiManager.getInstance().saveSettingsToSharedPreferences(activity);
                                if (activity instanceof MainActivity) {
                                    final MainActivity mainActivity = (MainActivity) activity;
                                    mainActivity.closeNavigationDrawer();
                                    if (mainActivity.getDrawerLayout() != null) {
                                        mainActivity.getDrawerLayout().onLogout();
                                    }
                                    mainActivity.performLogin();
                                }

                            }

                            @Override
                            public void LoginCallsFailed(FenroroApiManager.LoginState state, VolleyError error) {
                                tracker.logoutFailed();
                                // A null error gets the generic text. Otherwise the
                                // connection-error text is chosen when the error's string contains
                                // the text resolved for ConnectionLostKey with the login-failed
                                // resource.
                                if (error != null && error.toString().contains(FenroroApplication.get().getFenroroString("ConnectionLostKey", FenroroApplication.get(),
                                        R.string.fenroro_api_login_failed))) {
                                    dialog.setErrorMessage(FenroroApplication.get().getFenroroString("ConnectionLostKey", R.string.fenroro_api_connection_error));
                                }
                                else {
                                    dialog.setErrorMessage(FenroroApplication.get().getFenroroString("", R.string.fenroro_api_login_failed));
                                }
                            }

                            @Override
                            public void PlatformDetectionFailed() {}
                        });
                        break;
                }
            }

            @Override
            public void onClose() {
                // Closing the popup without logging out is reported as loginCanceled.
                tracker.loginCanceled();
            }
        });
    }

    /**
     * Same lookup as in LogInDialog, but it uses the activity passed at construction, so it works
     * before the popup is shown.
     */
    public String getFenroroString(String key, int resourceID) {
        FenroroApplication application = FenroroApplication.get();
        return application.getFenroroString(key, activity, resourceID);
    }
}
