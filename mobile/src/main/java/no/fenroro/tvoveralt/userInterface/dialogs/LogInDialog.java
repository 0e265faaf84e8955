/*
 * Collects a username and password, drives the staged login through FenroroApiManager and reports
 * each step to AuthenticationTracker. onCreateView resolves every visible text through
 * getFenroroString, wires the three buttons and the password field's Done key to this class, and
 * pre-fills the username from the known aliases or from the current session. login() checks
 * connectivity and that both fields are non-empty, shows a progress dialog and hands a callback to
 * doLogin. Intermediate states only persist settings; the ChannelList state completes the login
 * and dismisses. A non-tolerated failure logs the partial session out and shows an error while the
 * dialog stays open.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.Arrays;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Allaliases;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.interfaces.onFinishedListener;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.tracking.AuthenticationTracker;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.fragments.WatchTvFragment;
import no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import timber.log.Timber;

public class LogInDialog extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * When true, a successful login calls onClickedWatch on MainActivity instead of closing its
     * navigation drawer.
     */
    private boolean autoGoToMain = false;
    /**
     * If set and its onFinished returns true, success handling stops right after the progress
     * dialog closes: no MainActivity updates, no callbacks and no dismiss.
     */
    private onFinishedListener onFinishedListener = null;
    /**
     * Controls whether the current content fragment is refreshed after login; setRefreshWebView
     * changes it.
     */
    private boolean shouldRefresh = true;

    /**
     * Resolved from Injector in the constructor, so it is available before onCreate.
     */
    private final AuthenticationTracker tracker;

    private TextView tvErrorMessage;
    private AutoCompleteTextView usernameView;
    private EditText passwordView;

    /**
     * The combined callback and the three single-event callbacks are checked separately, so a
     * caller can register either style; each is invoked only when non-null.
     */
    private LoginCallback loginCallback;
    private LoginCallbackSuccess loginCallbackSuccess;
    private LoginCallbackFailed loginCallbackFailed;
    private LoginCallbackCancel loginCallbackCancel;

    public LogInDialog() {
        autoGoToMain = false;
        tracker = Injector.resolve(AuthenticationTracker.class);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, getTheme());
    }

    /**
     * cancel fires from onCancel, from forgot-password and from the cancel button; failed fires on
     * a non-tolerated login failure; success fires at the ChannelList stage.
     */
    public interface LoginCallback {
        void cancel();
        void failed();
        void success();
    }

    public interface LoginCallbackSuccess {
        void onSuccess();
    }

    public interface LoginCallbackFailed {
        void onFailed();
    }


    public interface LoginCallbackCancel {
        void onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_fragment_log_in, null);
        if (rootView != null) {
            // Asks for the soft keyboard to open together with the dialog.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            TextView loginLabel = (TextView) rootView.findViewById(R.id.textView_loginLabel);
            loginLabel.setText(getFenroroString("LoginKey", R.string.fenroro_api_login));

            Button loginButton = (Button) rootView.findViewById(R.id.dialog_btn_login);
            loginButton.setText(getFenroroString("LoginKey", R.string.fenroro_api_login));

            Button passwordRecoveryButton = (Button) rootView.findViewById(R.id.dialog_btn_forgot_password);
            passwordRecoveryButton.setText(getFenroroString("PasswordRecoveryButtonKey", R.string.fenroro_api_password_recovery));

            AutoCompleteTextView usernameLabel = (AutoCompleteTextView) rootView.findViewById(R.id.dialog_et_username);
            usernameLabel.setHint(getFenroroString("UsernameKey", R.string.fenroro_api_username));

            EditText passwordLabel = (EditText) rootView.findViewById(R.id.dialog_et_password);
            passwordLabel.setHint(getFenroroString("PasswordKey", R.string.fenroro_api_password));

            tvErrorMessage = (TextView) rootView.findViewById(R.id.tv_error_message);
            // Starts hidden with the connection-lost text. When offline, login() only toggles
            // visibility, so the view shows whichever text was set last.
            tvErrorMessage.setText(getFenroroString("ConnectionLostKey", R.string.fenroro_api_connection_lost));
            tvErrorMessage.setVisibility(View.GONE);

            // These are the same views as usernameLabel and passwordLabel above, kept in fields
            // for login() and the pre-fill helpers.
            usernameView = (AutoCompleteTextView) rootView.findViewById(R.id.dialog_et_username);
            passwordView = (EditText) rootView.findViewById(R.id.dialog_et_password);
            // Lets the keyboard's Done action submit; see onEditorAction.
            passwordView.setOnEditorActionListener(this);
            passwordView.setTypeface(Settings.getCustomFont(getActivity()));
            usernameView.setTypeface(Settings.getCustomFont(getActivity()));

            // The alias lookup answers asynchronously, while the session username is set at once.
            // When both exist, the first alias arrives later and replaces the session name in the
            // field.
            getUsernameIfUserIsHome();
            getUsernameIfUserIsLoggedIn();

            Button login = (Button) rootView.findViewById(R.id.dialog_btn_login);
            Button forgotPassword = (Button) rootView.findViewById(R.id.dialog_btn_forgot_password);
            View cancel = rootView.findViewById(R.id.btn_cancel);
            InstrumentationCallbacks.setOnClickListenerCalled(forgotPassword, this);
            InstrumentationCallbacks.setOnClickListenerCalled(login, this);
            InstrumentationCallbacks.setOnClickListenerCalled(cancel, this);

            // Keeps back press cancelling, which goes through onCancel.
            this.setCancelable(true);
            tracker.loginDialog();
        }

        return rootView;
    }
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (loginCallback != null) {
            loginCallback.cancel();
        }
        tracker.loginCanceled();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only Done submits; returning false for other actions leaves them to the default
        // handling.
        if (EditorInfo.IME_ACTION_DONE == id) {
            login();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.dialog_btn_login:
                login();
                break;

            // Opens the recovery page only under a MainActivity host, but dismisses and reports
            // cancel whatever the host is.
            case R.id.dialog_btn_forgot_password:
                tracker.recoverPassword();
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.openWebViewFragment(getFenroroString("PasswordRecoveryURLKey", R.string.fenroro_api_recover_password_url), "ForgotPasswordFragment");
                    mainActivity.setPreviousActionBarTitle(getString(R.string.forgot_password));
                    mainActivity.setActionBarTitle(getString(R.string.forgot_password));
                    mainActivity.closeNavigationDrawer();
                }
                dismiss();
                if (loginCallback != null) {
                    loginCallback.cancel();
                }
                break;

            case R.id.btn_cancel:
                // Tracked here because dismiss does not pass through onCancel.
                tracker.loginCanceled();
                dismiss();
                if (loginCallback != null) {
                    loginCallback.cancel();
                }
                if (loginCallbackFailed != null) {
                    loginCallbackCancel.onCancel();
                }
                break;
        }
    }

    private void login() {
        // Both are read through the null-safe helper, so an empty field yields an empty string
        // rather than null.
        final String password = getStringFromEditTextView(passwordView);
        final String username = getStringFromEditTextView(usernameView);
        // Offline: only the error view is shown, and no request or tracking happens.
        if (!NetworkState.isConnected(getActivity())) {
            tvErrorMessage.setVisibility(View.VISIBLE);
        } else {
            tvErrorMessage.setVisibility(View.GONE);
            // Counted as an attempt before the empty-credentials check, so an empty submit is
            // tracked too.
            tracker.login();

            if ((password.length() != 0) && (username.length() != 0)) {
                // Closed on ChannelList success, on a non-tolerated failure and on
                // platform-detection failure.
                final CustomProgressDialog progressDialog = CustomProgressDialog.show(getActivity(), "", "");

                final FenroroApiManager fenroroApiManager = FenroroApiManager.getInstance();
                // Captured before the request so that PlatformDetectionFailed can reach the
                // fragment manager through it.
                final FragmentActivity context = getActivity();

                fenroroApiManager.doLogin(username, password, context, new FenroroApiManager.FenroroAPICallback() {
                    @Override
                    public void LoginCallsCompleted(FenroroApiManager.LoginState state) {
                        Timber.d("Login call completed" + state);

                        final MainActivity mainActivity = (MainActivity) getActivity();

                        switch (state) {
                            case Authenticate:
                            case GetToken:
                                fenroroApiManager.saveSettingsToSharedPreferences(mainActivity);
                                break;

                            case ChannelList:

                                tracker.loginSuccess();
                                fenroroApiManager.saveSettingsToSharedPreferences(mainActivity);
                                CustomProgressDialog.closeDialog(progressDialog);

                                // If the listener returns true, this break leaves the switch. That
                                // skips the MainActivity block, the callbacks and dismiss, so the
                                // dialog stays up unless the listener closes it.
                                if (LogInDialog.this.onFinishedListener != null && LogInDialog.this.onFinishedListener.onFinished(LogInDialog.this, null)) {
                                    break;
                                } else if (getActivity() instanceof MainActivity) {
                                    MainActivity activeMainActivity = (MainActivity) getActivity();
                                    activeMainActivity.getDrmLicenseForLocalFilesWhenAuthenticated();
                                    if (autoGoToMain == false) {
                                        activeMainActivity.closeNavigationDrawer();
                                    } else {
                                        activeMainActivity.onClickedWatch(null);
                                    }
                                    if (activeMainActivity.getDrawerLayout() != null) {
                                        activeMainActivity.getDrawerLayout().onLogged();
                                    }
                                    // Refreshes the fragment in the content frame according to its
                                    // type, each only while shouldRefresh is true. A
                                    // WebViewFragment tagged TvGuideFragment is also
                                    // force-reloaded after upgradedIp.
                                    Fragment currentFragment = activeMainActivity.getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
                                    if (shouldRefresh && currentFragment instanceof WebViewFragment) {
                                        ((WebViewFragment) currentFragment).upgradedIp();
                                        String tag = currentFragment.getTag();
                                        if (tag.equals("TvGuideFragment")) {
                                            ((WebViewFragment) currentFragment).forceReload();
                                        }
                                    }

                                    if (shouldRefresh && currentFragment instanceof NativeVodFragment) {
                                        ((NativeVodFragment) currentFragment).networkHasChanged();
                                    }
                                    if (shouldRefresh && currentFragment instanceof WatchTvFragment) {
                                        ((WatchTvFragment) currentFragment).updateChannelOverview();
                                    }

                                }
                                // Both callback styles are notified, the combined one first, and
                                // the error view is hidden for each.
                                if (loginCallback != null) {
                                    tvErrorMessage.setVisibility(View.GONE);
                                    loginCallback.success();
                                }
                                if (loginCallbackSuccess != null) {
                                    tvErrorMessage.setVisibility(View.GONE);
                                    loginCallbackSuccess.onSuccess();
                                }

                                dismiss();
                                break;

                            default:
                                break;
                        }

                    }

                    @Override
                    public void LoginCallsFailed(FenroroApiManager.LoginState state, VolleyError error) {

                        // Failures in states the manager reports as allowed to fail are ignored
                        // here entirely.
                        if (!FenroroApiManager.getInstance().loginStateIsAllowedToFail(state)) {


                            Timber.d("Login call failed" + state);

                            tracker.loginFailed();

                            // Logs out to drop whatever the earlier stages set up, and saves the
                            // settings once the logout completes; failures of the logout itself
                            // are ignored.
                            FenroroApiManager.getInstance().doLogout(new FenroroApiManager.FenroroAPICallback() {
                                @Override
                                public void LoginCallsCompleted(FenroroApiManager.LoginState state) {
                                    FenroroApiManager.getInstance().saveSettingsToSharedPreferences(getActivity());
                                }

                                @Override
                                public void LoginCallsFailed(FenroroApiManager.LoginState state, VolleyError error) {

                                }

                                @Override
                                public void PlatformDetectionFailed() {

                                }
                            });

                            CustomProgressDialog.closeDialog(progressDialog);

                            // Picks the error text. The first branch matches when the error's
                            // string contains the text resolved for ConnectionLostKey with the
                            // login-failed resource. The second matches when the message contains
                            // "failed". A null message falls through to the LoginFailedKey text.
                            String errorMessage = error.getMessage();
                            if (errorMessage != null && error.toString().contains(FenroroApplication.get().getFenroroString("ConnectionLostKey", FenroroApplication.get(),
                                    R.string.fenroro_api_login_failed))) {
                                tvErrorMessage.setText(FenroroApplication.get().getFenroroString("ConnectionLostKey", R.string.fenroro_api_connection_error));
                                tvErrorMessage.setVisibility(View.VISIBLE);
                            } else if (errorMessage != null && errorMessage.contains("failed")) {
                                tvErrorMessage.setText(LogInDialog.this.getFenroroString("ConnectionLostKey", R.string.fenroro_api_login_failed));
                                tvErrorMessage.setVisibility(View.VISIBLE);
                            } else {
                                tvErrorMessage.setText(LogInDialog.this.getFenroroString("LoginFailedKey", R.string.fenroro_api_login_failed));
                                tvErrorMessage.setVisibility(View.VISIBLE);
                            }
                            // The dialog stays open for another attempt, and both callback styles
                            // hear of the failure.
                            if (LogInDialog.this.loginCallback != null) {
                                LogInDialog.this.loginCallback.failed();
                            }
                            if (LogInDialog.this.loginCallbackFailed != null) {
                                loginCallbackFailed.onFailed();
                            }
                        }
                    }

                    @Override
                    public void PlatformDetectionFailed() {
                        // Shows WrongPlatformDialog on the captured activity; the login dialog
                        // itself is not dismissed here.
                        CustomProgressDialog.closeDialog(progressDialog);
                        WrongPlatformDialog dialog = new WrongPlatformDialog();
                        FragmentManager fragmentManager = context.getSupportFragmentManager();
                        dialog.show(context, fragmentManager);
                    }

                });

            } else {
                // Reached without any request when either field is empty.
                tvErrorMessage.setText(LogInDialog.this.getFenroroString("", R.string.fenroro_api_login_failed_no_creds));
                tvErrorMessage.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns "" for a null Editable, so callers can check length without a null check.
     */
    private String getStringFromEditTextView(EditText editText) {
        Editable editable = editText.getText();
        return (editable != null) ? editable.toString() : "";
    }

    private void getUsernameIfUserIsHome() {
        // Skips the call when detached. The response re-checks getActivity because it can arrive
        // after the dialog is gone.
        if (getActivity() != null) {
            FenroroApplication.get().getFenroroApi().allAliases((Allaliases response) -> {
                if (getActivity() != null) {
                    Timber.d("getUsernameIfUserIsHome() - success: " + Arrays.toString(response.getUsernames()));
                    // With at least one alias, all aliases feed the dropdown, the first is filled
                    // in and focus moves to the password. A null or empty list changes nothing,
                    // and errors are only logged.
                    if (response.getUsernames() != null && response.getUsernames().length > 0) {

                        final String usernames[] = response.getUsernames();
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, usernames);
                        usernameView.setAdapter(adapter);
                        usernameView.setText(response.getUsernames()[0]);
                        passwordView.setFocusableInTouchMode(true);
                        passwordView.requestFocus();
                    }
                }
            }, error -> Timber.d("getUsernameIfUserIsHome() - error: " + error.getMessage()));
        }
    }

    private void getUsernameIfUserIsLoggedIn() {
        // Pre-fills the username from the current session, if there is one, and moves focus to the
        // password.
        if (FenroroApiManager.getInstance().username != null) {
            usernameView.setText(FenroroApiManager.getInstance().username);
            passwordView.setFocusableInTouchMode(true);
            passwordView.requestFocus();
        }
    }

    /**
     * Resolves a text by key and resource id through FenroroApplication, using the current
     * activity as context; every label and error text in this dialog goes through it.
     */
    public String getFenroroString(String key, int resourceID) {
        FenroroApplication application = FenroroApplication.get();
        return application.getFenroroString(key, getActivity(), resourceID);
    }

    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * false turns off the fragment refreshes after login; it must be set before the ChannelList
     * stage to take effect.
     */
    public void setRefreshWebView(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }
}
