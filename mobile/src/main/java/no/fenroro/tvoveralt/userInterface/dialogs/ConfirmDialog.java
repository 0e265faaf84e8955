/*
 * Asks the signed-in user to re-enter their password and reports the outcome through
 * ConfirmDialogCallback. newInstance packs the title, the description and an optional button label
 * into the arguments, onCreate copies them into fields, and onCreateView fills the bound views and
 * prefills a locked username field. A confirm tap, or the keyboard's Done action, clears the error
 * line and then checks the credentials. The check goes to the API when the network is up and to
 * Settings when it is not. Success dismisses the dialog, while failure shows an error and keeps it
 * open. Every callback use is skipped while the callback is null, so setCallback should be called
 * before the user acts.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;

public class ConfirmDialog extends DialogFragment implements TextView.OnEditorActionListener {
    private static String TITLE = "title";
    private static String DESCRIPTION = "description";
    private static String BUTTON = "button";
    String title;
    String description;
    /**
     * Optional confirm-button label; the two-argument newInstance leaves it null, so the layout's
     * own label stays.
     */
    String button;
    ConfirmDialogCallback callback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.b_confirm)
    Button bConfirm;
    @BindView(R.id.tv_error_message)
    TextView tvErrorMessage;

    public static ConfirmDialog newInstance(String title, String description) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bdl = new Bundle();
        TITLE = "title";
        bdl.putString(TITLE, title);
        bdl.putString(DESCRIPTION, description);
        dialog.setArguments(bdl);
        return dialog;
    }

    public static ConfirmDialog newInstance(String title, String description, String button) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bdl = new Bundle();
        TITLE = "title";
        bdl.putString(TITLE, title);
        bdl.putString(DESCRIPTION, description);
        bdl.putString(BUTTON, button);
        dialog.setArguments(bdl);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        final Bundle arguments = getArguments();
        title = arguments.getString(TITLE);
        description = arguments.getString(DESCRIPTION);
        button = arguments.getString(BUTTON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirmation, null);
        if (view == null) return null;
        ButterKnife.bind(this, view);

        if (button != null)
            bConfirm.setText(button);
        tvTitle.setText(title);
        tvDescription.setText(description);
        tvErrorMessage.setVisibility(View.GONE);
        // The API manager's username wins; the saved "user" preference is read only when that is
        // null and Settings reports a login, and if both are missing the field is left empty.
        String username = FenroroApiManager.getInstance().username;
        if (username == null && Settings.userIsLoggedIn(getActivity())){
            username = Settings.getPref(getActivity()).getString("user", null);
        }
        etUsername.setText(username);
        // The username cannot be edited, so only the password is being confirmed.
        etUsername.setEnabled(false);
        etPassword.requestFocus();
        etPassword.setOnEditorActionListener(this);
        etPassword.setTypeface(Settings.getCustomFont(getActivity()));

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnCancelListener(this);
        getDialog().setOnDismissListener(this);
        // Opens the soft keyboard with the dialog so the focused password field can be typed into
        // at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return view;
    }


    @OnClick(R.id.b_cancel)
    void onBtnCancel() {
        // Cancel is reported to the callback before dismissing; dismiss does not go through
        // onCancel, so cancel is reported once on this path.
        if (callback != null) callback.cancel();
        dismiss();
    }

    @OnClick(R.id.b_confirm)
    void onBtnConfirm() {
        // Hides any error from an earlier attempt before the new check starts.
        this.tvErrorMessage.setVisibility(View.GONE);

        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // Connectivity picks the path: when connected, verifyAuth on the API is used; when
        // offline, the password kept by Settings is compared.
        if (NetworkState.isConnected(getContext())) {
            verifyAuthenticationOnline(username, password);
        } else {
            verifyAuthenticationOffline(username, password);
        }
    }

    private void verifyAuthenticationOffline(String username, String password) {
        if (Settings.verifyPasswordOffline(username, password)) {
            if (callback != null) {
                callback.success();
            }
            dismiss();
        } else {
            // The dialog stays open on failure so the user can retry, and failed() is called after
            // each wrong attempt, so it may fire several times in one session.
            tvErrorMessage.setText(FenroroApplication.get().getFenroroString("LoginFailedKey", R.string.LoginFailedKey));
            tvErrorMessage.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.failed();
            }
        }
    }

    private void verifyAuthenticationOnline(String username, String password) {
        // Both results arrive in the lambdas passed to verifyAuth; on success the callback is
        // notified and the dialog dismissed, the same as on the offline path.
        FenroroApplication.get().getFenroroApi().verifyAuth(username, password, response -> {
            if (callback != null) {
                callback.success();
            }
            dismiss();
        }, error -> {
            // A connection-lost error is recognised when the error's text contains the localized
            // connection_lost string; any other error, or a null one, is shown as a failed login.
            if (error != null && error.toString().contains(FenroroApplication.get().getFenroroString("ConnectionLostKey", FenroroApplication.get(), R.string.connection_lost))) {
                tvErrorMessage.setText(FenroroApplication.get().getFenroroString("ConnectionLostKey", R.string.ConnectionLostKey));
                tvErrorMessage.setVisibility(View.VISIBLE);
            } else {
                tvErrorMessage.setText(FenroroApplication.get().getFenroroString("LoginFailedKey", R.string.LoginFailedKey));
                tvErrorMessage.setVisibility(View.VISIBLE);
            }
            if (callback != null) {
                callback.failed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested again on each resume so returning to the dialog lands in the password
        // field.
        etPassword.requestFocus();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached on back press or an outside touch (enabled in onCreateView), not through
        // onBtnCancel.
        if (callback != null) callback.cancel();
        super.onCancel(dialog);
    }

    public void setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action confirms, and it returns true to consume the event; other actions
        // return false and get their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onBtnConfirm();
            return true;
        }
        return false;
    }

    /**
     * success and cancel come with the dialog closing, while failed leaves it open.
     */
    public interface ConfirmDialogCallback {
        void success();

        void cancel();

        void failed();
    }
}
