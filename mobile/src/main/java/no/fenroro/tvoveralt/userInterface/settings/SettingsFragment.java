/*
 * Builds and drives the settings screen: mobile-network use, parental age and purchase
 * restrictions, reminder time, download storage, low download quality, login state, and about and
 * feedback links. Injected models hold most settings, while the mobile-network and quality flags
 * live in static Settings fields mirrored to SharedPreferences. onCreateView binds the views, each
 * setup method loads the stored value into its control, and fillUserData then decides whether
 * parental controls demand a login first. Changes needing confirmation go through a dialog whose
 * callback applies a pending value kept in a field, or resets the control.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.AssetStatus;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.est.FileManager;
import no.fenroro.tvoveralt.businessLogic.est.StorageHelper;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestriction;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTime;
import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.businessLogic.tracking.SettingsTracker;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.ConfirmDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.LogoutPopupDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.est.StorageAdapter;
import timber.log.Timber;

/**
 * Acts as click listener for the about link, login button and feedback views, and as
 * checked-change listener for the settings checkboxes, dispatching on view id in onClick and
 * onCheckedChanged.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.sAgeRestriction) Spinner sAgeRestriction;
    @BindView(R.id.sReminderTime) Spinner sReminderTime;
    @BindView(R.id.sStoragePath) Spinner sStoragePath;
    @BindView(R.id.cbLowDownloadQuality) CheckBox cbLowDownloadQuality;
    @BindView(R.id.cbConfirmBuy) CheckBox cbConfirmBuy;
    @BindView(R.id.lMobileNetworkSection) LinearLayout lMobileNetworkSection;
    @BindView(R.id.lDebugSection) LinearLayout lDebugSection;

    /**
     * Looked up with findViewById in onCreateView rather than bound by ButterKnife.
     */
    private TextView tvLog;
    private TextView tvUsername;
    private Button btnLogInOut;
    private CheckBox cb_mobileNetwork;
    private CheckBox cb_warningMobileNetwork;
    SharedPreferences sharedPreferences;
    /**
     * Shared by the age-restriction and purchase-confirmation flows, which both show their dialog
     * under the tag "Confirm Dialog"; the success paths dismiss it and set this back to null.
     */
    ConfirmDialog dialog;
    /**
     * Pending choice from the age spinner, written to the model only when the confirm dialog
     * reports success.
     */
    private AgeRestriction ageRestriction;
    /**
     * Pending purchase-confirmation value that changeBuyConfirm writes to the model; set from the
     * checkbox, or after a login to the inverse of the stored value.
     */
    private boolean confirmBuy;
    private Unbinder unbinder;

    /**
     * Filled by Injector.inject in the constructor, so these are ready before onCreateView runs.
     */
    @Inject AgeRestrictionAdapter ageRestrictionAdapter;
    @Inject AgeRestrictionModel ageRestrictionModel;
    @Inject BuyRestrictionModel buyRestrictionModel;
    @Inject ReminderTimeAdapter reminderTimeAdapter;
    @Inject ReminderTimeModel reminderTimeModel;
    @Inject SettingsTracker tracker;
    @Inject PermissionManager permissionManager;
    @Inject EstManager estManager;
    @Inject StorageAdapter storageAdapter;

    public SettingsFragment() {
        // Injecting at construction means every instance, including one the system recreates
        // through this no-argument constructor, has its fields before any lifecycle method.
        Injector.inject(this);
        setFragmentName("settings_fragment");

        // The same preferences object that setupMobileSection and setupStorageSection read and
        // onCheckedChanged writes.
        sharedPreferences = Injector.resolve(SharedPreferences.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView()");

        // Wraps the inflater in a Holo Light theme, so the layout is styled by that theme rather
        // than by the activity's theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light));
        // Inflated without a parent, so the root view's layout parameters are not taken from
        // container.
        final View view = inflater.inflate(R.layout.fragment_settings, null);
        // Binding must come before the setup calls below, because they all use the @BindView
        // fields.
        unbinder = ButterKnife.bind(this, view);
        assert view != null;

        // mobile network:
        ((TextView)view.findViewById(R.id.lLblMobileNetworkSectionTitle)).setText(getFenroroString("MobileNetworkKey", R.string.fenroro_MobileNetworkKey).toUpperCase());
        ((TextView)view.findViewById(R.id.lblAccountTitle)).setText(getFenroroString("LoginAndUsageKey", R.string.fenroro_LoginAndUsageKey).toUpperCase());

        tvLog = (TextView) view.findViewById(R.id.tvLog);
        tvUsername = (TextView) view.findViewById(R.id.tvName);
        btnLogInOut = (Button) view.findViewById(R.id.btnLogInOut);
        TextView lnkAbout = (TextView) view.findViewById(R.id.lblAboutChill);
        lnkAbout.setText(getFenroroString("AboutChillTitleKey", R.string.fenroro_AboutChillTitleKey));

        TextView nslLiveStreming = (TextView) view.findViewById(R.id.btn_textinfo_Settings);
        Button btnFeedback = (Button) view.findViewById(R.id.btnFeedback);
        InstrumentationCallbacks.setOnClickListenerCalled(btnFeedback, this);
        ((MainActivity) getActivity()).setActionBarTitle(getFenroroString("SettingsKey", R.string.fenroro_SettingsKey));

        // fillUserData runs last because it needs btnLogInOut, tvLog and tvUsername found above,
        // and it sets touch listeners on the age spinner and purchase checkbox after those have
        // been configured.
        hideMobileNetworkSectionIfNotSupported();
        setupMobileSection(view);
        setupParentalControl();
        setupConfirmBuyControl();
        setupDebugSection();
        setupNotificationSection();
        setupStorageSection();

        InstrumentationCallbacks.setOnClickListenerCalled(btnLogInOut, this);
        InstrumentationCallbacks.setOnClickListenerCalled(lnkAbout, this);
        InstrumentationCallbacks.setOnClickListenerCalled(nslLiveStreming, this);
        fillUserData();

        return view;
    }

    private void setupDebugSection() {
        Timber.d("Build type: release");

        if (!"release".equalsIgnoreCase("debug")) return;

        lDebugSection.setVisibility(View.VISIBLE);

        // The debug row opens DebugFragment in the content frame, reusing one registered under
        // "debug_fragment" if present, and adds the change to the back stack so Back returns here.
        InstrumentationCallbacks.setOnClickListenerCalled(lDebugSection, view -> {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            DebugFragment debug = (DebugFragment)fm.findFragmentByTag("debug_fragment");
            if (debug == null)
                debug = new DebugFragment();

            FragmentTransaction ft = fm.beginTransaction();
            ft.isEmpty();
            ft.replace(R.id.content_frame, debug);
            ft.addToBackStack(null);
            ft.commit();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the @BindView fields must not be used again until
        // onCreateView binds a new view.
        unbinder.unbind();
    }

    private void setupMobileSection(View view) {
        cb_mobileNetwork = (CheckBox) view.findViewById(R.id.cbAllowUseFromMobileNetwork);
        cb_warningMobileNetwork = (CheckBox) view.findViewById(R.id.cbWarnUseFromMobileNetwork);

        cb_mobileNetwork.setOnCheckedChangeListener(this);
        cb_warningMobileNetwork.setOnCheckedChangeListener(this);

        // The stored flags are loaded into Settings before setChecked. Any checked-change callback
        // that setChecked fires then finds no difference, so it neither tracks nor rewrites the
        // preference. Defaults are mobile use off and warning on.
        Settings.isAllow3G = sharedPreferences.getBoolean("isAllow3G", false);
        Settings.isWarn = sharedPreferences.getBoolean("isWarn", true);

        cb_mobileNetwork.setChecked(Settings.isAllow3G);
        cb_warningMobileNetwork.setChecked(Settings.isWarn);
        // The warning box can only be edited while mobile use is allowed.
        enableMobileNetworkSettings(cb_mobileNetwork.isChecked());
    }

    private void enableMobileNetworkSettings(boolean enable) {
        cb_warningMobileNetwork.setEnabled(enable);
    }

    private void setupParentalControl() {
        // Always enabled here; when no user is logged in, fillUserData blocks the control with a
        // touch listener rather than disabling it.
        sAgeRestriction.setEnabled(true);
        FragmentManager fm = getActivity().getSupportFragmentManager();

        sAgeRestriction.setAdapter(ageRestrictionAdapter);
        // The false flag skips the selection animation; the listener attached next ignores
        // callbacks for the restriction already stored.
        sAgeRestriction.setSelection(ageRestrictionModel.getRestriction().index, false);
        sAgeRestriction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the stored restriction again does nothing, which also absorbs callbacks
                // after a cancel resets the spinner. Example: with the stored restriction at index
                // 2, position 2 returns here, while position 0 goes on to confirmation.
                if (ageRestrictionModel.getAgeRestrictions().get(position) == ageRestrictionModel.getRestriction()) {
                    return;
                }

                // If a dialog already exists under the shared tag, it only gets a fresh callback
                // bound to this fragment, and ageRestriction keeps the value stored when that
                // dialog was first shown.
                dialog = (ConfirmDialog) fm.findFragmentByTag("Confirm Dialog");
                if (dialog == null) {
                    // The spinner already shows this choice, but the model stays unchanged until
                    // the dialog callback reports success.
                    ageRestriction = ageRestrictionModel.getAgeRestrictions().get(position);
                    dialog = ConfirmDialog.newInstance(getFenroroString("AgeRestrictionTitleKey", R.string.fenroro_AgeRestrictionTitleKey), getFenroroString("AgeRestrictionDescKey", R.string.fenroro_AgeRestrictionDescKey));
                    dialog.setCallback(AgeRestrictionConfirmDialogCallback());
                    dialog.show(fm, "Confirm Dialog");
                    tracker.trackAgeRestrictionChanged(ageRestriction);
                }
                else {
                    dialog.setCallback(AgeRestrictionConfirmDialogCallback());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupConfirmBuyControl() {
        cbConfirmBuy.setEnabled(true);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not open a confirm dialog.
        cbConfirmBuy.setChecked(buyRestrictionModel.getBuyRestriction());
        cbConfirmBuy.setOnCheckedChangeListener(this);
    }

    private void setupNotificationSection() {
        sReminderTime.setAdapter(reminderTimeAdapter);
        // Starts at the stored reminder time; the listener skips any callback that matches it.
        sReminderTime.setSelection(reminderTimeModel.getReminderTimer().index, false);
        sReminderTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // No confirmation step here: a different reminder time is saved at once and a
                // toast reports success.
                ReminderTime reminderTime = reminderTimeModel.getReminderTimers().get(position);
                if (reminderTime == reminderTimeModel.getReminderTimer()) {
                    return;
                }

                reminderTimeModel.setReminderTime(reminderTime);
                Toast.makeText(getActivity(), getFenroroString("ChangeSuccessKey", R.string.fenroro_ChangeSuccessKey), Toast.LENGTH_LONG).show();
                sReminderTime.setSelection(reminderTime.index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupStorageSection() {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        // The spinner's reference point is fileManager's current default storage index, which
        // every reset in this section returns to.
        final FileManager fileManager = estManager.getFileManager();

        sStoragePath.setAdapter(storageAdapter);
        sStoragePath.setSelection(fileManager.getIndexOfDefaultStorage(), false);
        sStoragePath.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reselecting the current default volume does nothing, which also absorbs
                // callbacks from the resets below.
                if (position == fileManager.getIndexOfDefaultStorage()) return;

                // When the device is on Marshmallow or later and checkSelfPermissionStorage
                // returns true, a result listener is registered that re-runs this handler with the
                // same arguments. The storage permission is then requested, and the spinner
                // returns to the current default until the result arrives.
                if (permissionManager.isMarshmallowAndHigher() && permissionManager.checkSelfPermissionStorage()) {
                    permissionManager.setPermissionResultListener(() -> onItemSelected(parent, view, position, id), null);
                    permissionManager.requestStoragePermission();
                    sStoragePath.setSelection(fileManager.getIndexOfDefaultStorage(), false);
                } else {
                    // The chosen volume is captured here and handed to the callback, because the
                    // spinner may be reset before the user answers.
                    final StorageHelper.StorageVolume sv = storageAdapter.getItem(position);
                    final String title = getFenroroString("", R.string.fenroro_DiskTypeClientTitle);
                    final String text = getFenroroString("", R.string.fenroro_DiskTypeClientDesc);
                    final String button1 = getFenroroString("", R.string.fenroro_DiskTypeClientButton1);
                    final String button2 = getFenroroString("", R.string.fenroro_DiskTypeClientButton2);
                    final ArrayList<PopupContainer> popupContainers = new ArrayList<>();
                    popupContainers.add(new PopupButton(button1));
                    popupContainers.add(new PopupButton(button2));
                    // The callback treats button index 0 as confirmation and any other index as
                    // refusal; button1 is added first.
                    PopupDialog dialog = PopupDialog.newInstance(title, text, popupContainers, new ArrayList<Integer>());

                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(dialog, "storageDialog");
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, at the cost of the dialog not being restored.
                    ft.commitAllowingStateLoss();

                    // Setting the callback after the commit is enough, because the commit runs
                    // later on the main thread and the dialog cannot report a click before then.
                    dialog.setCallback(storageConfirmDialogCallback(sv));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Always enabled; the stored flag is loaded into Settings before setChecked and before the
        // listener is attached, defaulting to normal quality.
        cbLowDownloadQuality.setEnabled(true);
        Settings.isDownloadLowQuality = sharedPreferences.getBoolean("isDownloadLowQuality", false);
        cbLowDownloadQuality.setChecked(Settings.isDownloadLowQuality);
        cbLowDownloadQuality.setOnCheckedChangeListener(this);
    }

    /**
     * Installed on the age spinner and purchase checkbox while no user is logged in. On finger-up
     * it opens a login dialog and returns true, consuming the touch so the control does not
     * change. Other touch actions return false and reach the control.
     */
    View.OnTouchListener requestLogin = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                LogInDialog login = new LogInDialog();

                // Only for the purchase checkbox does a successful login carry out the toggle; for
                // the age spinner the login just happens and the user must select again.
                if (v.equals(cbConfirmBuy)) {
                    login.setLoginCallback(new LogInDialog.LoginCallback() {
                        @Override
                        public void success() {
                            // This sets confirmBuy to the opposite of the model value.
                            // changeBuyConfirm then stores it.
                            confirmBuy = !buyRestrictionModel.getBuyRestriction();

                            changeBuyConfirm();
                        }

                        @Override
                        public void failed() {

                        }

                        @Override
                        public void cancel() {

                        }
                    });

                }
                login.show(fm, "login_dialog");

                return true;
            }
            return false;
        }
    };

    /**
     * Returns false for every event, so a logged-in user's touches reach the control normally.
     */
    View.OnTouchListener removeRequestLogin = (v, event) -> false;

    /**
     * When the user is logged in, either by the user flag or by a stored login, it shows a logout
     * button and a display name. Otherwise it shows a login button, with a separate status label
     * when Settings.isAuthenticated is true.
     */
    public void fillUserData() {
        if (Settings.isLoggedInByUser() || Settings.userIsLoggedIn(getActivity())) {
            btnLogInOut.setText(getFenroroString("LogoutKey", R.string.fenroro_LogoutKey));
            tvLog.setText(getFenroroString("LoggedInLabelKey", R.string.fenroro_LoggedInLabelKey));
            // The name falls back in order: the API manager's userProperName, then its username,
            // then the stored userProperName preference, then the stored user preference. If all
            // four are null the text is left unchanged.
            if (FenroroApiManager.getInstance().userProperName != null) {
                tvUsername.setText(FenroroApiManager.getInstance().userProperName);
            }
            else if (FenroroApiManager.getInstance().username != null) {
                tvUsername.setText(FenroroApiManager.getInstance().username);
            }
            else if (Settings.getPref(getActivity()).getString("userProperName", null) != null) {
                tvUsername.setText(Settings.getPref(getActivity()).getString("userProperName", ""));
            }
            else if (Settings.getPref(getActivity()).getString("user", null) != null) {
                tvUsername.setText(Settings.getPref(getActivity()).getString("user", ""));
            }

            tvUsername.setVisibility(View.VISIBLE);

            // Logged-in users change parental controls directly; logged-out users are routed
            // through requestLogin.
            setEnabledParentalControl(true);
        } else {
            btnLogInOut.setText(getFenroroString("LoginKey", R.string.fenroro_LoginKey));
            tvUsername.setText(getFenroroString("LoginKey", R.string.fenroro_LoginKey2));
            if (!Settings.isAuthenticated()) {
                tvLog.setText(getFenroroString("NotLoggedInLabelKey", R.string.fenroro_NotLoggedInLabelKey));
            } else {
                tvLog.setText(getFenroroString("LoggedInByIpLabelKey", R.string.fenroro_LoggedInByIpLabelKey));
            }

            tvUsername.setVisibility(View.GONE);

            setEnabledParentalControl(false);
        }

    }

    private void setEnabledParentalControl(boolean isEnable) {
        if (isEnable) {
            sAgeRestriction.setOnTouchListener(removeRequestLogin);
            cbConfirmBuy.setOnTouchListener(removeRequestLogin);
        } else {
            sAgeRestriction.setOnTouchListener(requestLogin);
            cbConfirmBuy.setOnTouchListener(requestLogin);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lblAboutChill:
                tracker.trackAbout();

                FragmentManager fm = getActivity().getSupportFragmentManager();

                // Reuses an AboutFragment registered under "about_fragment" or creates one,
                // replaces the content frame and adds the change to the back stack so Back returns
                // to settings.
                AboutFragment about = (AboutFragment)fm.findFragmentByTag("about_fragment");
                if (about == null)
                    about = new AboutFragment();

                FragmentTransaction ft = fm.beginTransaction();
                ft.isEmpty();
                ft.replace(R.id.content_frame, about);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.btnLogInOut:
                // Uses the same login test as fillUserData to decide whether the button logs out
                // or logs in.
                if (Settings.isLoggedInByUser() || Settings.userIsLoggedIn(getActivity())) {
                    tracker.trackLogoutClicked();
                    FragmentManager fmLogOut = getActivity().getSupportFragmentManager();
                    LogoutPopupDialog logout = new LogoutPopupDialog(getActivity());
                    logout.show(fmLogOut, "logout_dialog");
                } else {
                    tracker.trackLoginClicked();
                    FragmentManager fmLogin = getActivity().getSupportFragmentManager();
                    LogInDialog login = new LogInDialog();
                    login.show(fmLogin, "login_dialog");
                }
                break;
            case R.id.btnFeedback:
            // Both views open the feedback URL from resources through an ACTION_VIEW intent.
            case R.id.btn_textinfo_Settings:
                String url = getResources().getString(R.string.fenroro_FeedbackURLKey);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One editor collects at most one change; apply at the end writes it asynchronously, and
        // cases that change nothing leave the editor empty.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        FragmentManager fm = getActivity().getSupportFragmentManager();

        switch (buttonView.getId()) {
            case R.id.cbAllowUseFromMobileNetwork:
                // Writes and tracks only on a real change, so setChecked calls that repeat the
                // stored value cause no write and no tracking event.
                if (Settings.isAllow3G != isChecked) {
                    tracker.trackAllowUseFromMobileNetworkChanged(isChecked);
                    Settings.isAllow3G = isChecked;
                    editor.putBoolean("isAllow3G", isChecked);
                }

                // Unchecking always shows a popup describing the disallowed state.
                enableMobileNetworkSettings(buttonView.isChecked());
                if (!isChecked) {
                    PopupDialog.newInstance(getString(R.string.fenroro_MobileDisallowedMsg), getString(R.string.fenroro_MobileDisallowedDescriptionTxt)).show(fm, "warning_popup");
                }
                break;
            case R.id.cbWarnUseFromMobileNetwork:
                if (Settings.isWarn != isChecked) {
                    tracker.trackWarnUseFromMobileNetworkChanged(isChecked);
                    Settings.isWarn = isChecked;
                    editor.putBoolean("isWarn", isChecked);
                }

                break;
            case R.id.cb_confirm_buy:
                // The value is held as pending: the model changes only if the confirm dialog
                // succeeds, and cancel resets the box from the model.
                confirmBuy = isChecked;
                // Reuses a dialog already under the shared tag and only rebinds its callback;
                // otherwise shows a new one.
                dialog = (ConfirmDialog) fm.findFragmentByTag("Confirm Dialog");
                if (dialog == null) {
                    dialog = ConfirmDialog.newInstance(getFenroroString("MovieRentalRestrictionTitleKey", R.string.fenroro_MovieRentalRestrictionTitleKey), getFenroroString("MovieRentalRestrictionDescKey", R.string.fenroro_MovieRentalRestrictionDescKey));
                    dialog.setCallback(buyConfirmDialogCallback());
                    dialog.show(fm, "Confirm Dialog");
                }
                else {
                    dialog.setCallback(buyConfirmDialogCallback());
                }
                break;
            case R.id.cb_low_download_quality:
                if (Settings.isDownloadLowQuality != isChecked) {
                    tracker.trackLowDownloadQualitySelected(isChecked);
                    Settings.isDownloadLowQuality = isChecked;
                    editor.putBoolean("isDownloadLowQuality", isChecked);
                }
                break;
        }

        // Runs for every id, including the purchase case that puts nothing into the editor.
        editor.apply();

        Timber.d(String.format("onCheckedChanged() - isAllow3G: %s - isWarn: %s - vodConfirmBuy: %s", Settings.isAllow3G, Settings.isWarn, buyRestrictionModel.getBuyRestriction()));
    }

    /**
     * Success applies the pending ageRestriction, resyncs the spinner, and dismisses and clears
     * the shared dialog. Cancel moves the spinner back to the stored restriction. Failed only
     * logs.
     */
    private ConfirmDialog.ConfirmDialogCallback AgeRestrictionConfirmDialogCallback() {
        return new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void success() {
                Timber.d("ageRestrictionConfirmDialog() - success");

                ageRestrictionModel.setRestriction(ageRestriction);
                Toast.makeText(getActivity(), getFenroroString("ChangeSuccessKey", R.string.fenroro_ChangeSuccessKey), Toast.LENGTH_LONG).show();
                // The model already holds this restriction, so the listener's equality check turns
                // any callback from this resync into a no-op.
                sAgeRestriction.setSelection(ageRestriction.index);
                if (dialog != null)
                    dialog.dismiss();
                dialog = null;

                tracker.trackAgeRestrictionConfirmed(true);
            }

            @Override
            public void failed() {
                Timber.d("ageRestrictionConfirmDialog() - failed");

            }

            @Override
            public void cancel() {
                Timber.d("ageRestrictionConfirmDialog() - cancel");
                sAgeRestriction.setSelection(ageRestrictionModel.getRestriction().index, false);

                tracker.trackAgeRestrictionConfirmed(false);
            }
        };
    }


    /**
     * A which value of 0 moves downloads to volume sv; any other button, or closing the dialog,
     * resets the spinner to the current default.
     */
    private PopupDialog.PopupDialogCallback storageConfirmDialogCallback(final StorageHelper.StorageVolume sv) {
        return new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int which) {
                if (which == 0) {
                    Timber.d("StorageConfirmDialogCallback() - success");

                    FileManager fileManager = estManager.getFileManager();
                    String defaultFilePath = "";
                    // The internal path is the app's internal path plus the internal asset
                    // subpath, and the external path is the volume root plus the external asset
                    // subpath. For example, a root /mnt/x and subpath /y give /mnt/x/y.
                    if (sv.getType() == StorageHelper.StorageVolume.Type.INTERNAL) {
                        defaultFilePath = fileManager.getInternalAppPath() + fileManager.getInternalAssetPath();
                        Timber.d("Setting INTERNAL storage path: " + defaultFilePath);

                        // Every asset in the status list is deleted before the default path
                        // changes; scanFiles(true) then rescans using the new path.
                        for (AssetStatus ast: estManager.getAssetStatusHelper().getListOfAssetStatuses()) {
                            estManager.deleteAssetId(ast.assetId);
                        }

                        fileManager.setDefaultStoragePath(defaultFilePath);
                        estManager.scanFiles(true);
                    } else {
                        defaultFilePath = sv.file.getAbsolutePath() + fileManager.getExternalAssetPath();
                        Timber.d("Setting EXTERNAL storage path: " + defaultFilePath);

                        for (AssetStatus ast: estManager.getAssetStatusHelper().getListOfAssetStatuses()) {
                            estManager.deleteAssetId(ast.assetId);
                        }

                        fileManager.setDefaultStoragePath(defaultFilePath);
                        estManager.scanFiles(true);
                    }
                    Toast.makeText(getActivity(), getFenroroString("ChangeSuccessKey", R.string.fenroro_ChangeSuccessKey), Toast.LENGTH_LONG).show();
                    // Selects the new default index; the listener's equality check makes the
                    // resulting callback a no-op.
                    sStoragePath.setSelection(fileManager.getIndexOfDefaultStorage());
                } else {
                    sStoragePath.setSelection(estManager.getFileManager().getIndexOfDefaultStorage(), false);
                }
            }

            @Override
            public void onClose() {
                sStoragePath.setSelection(estManager.getFileManager().getIndexOfDefaultStorage(), false);
            }
        };
    }

    /**
     * Success applies the pending confirmBuy, cancel resets the checkbox to the model's stored
     * value, and failed only logs.
     */
    private ConfirmDialog.ConfirmDialogCallback buyConfirmDialogCallback() {
        return new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void success() {
                changeBuyConfirm();
            }

            @Override
            public void failed() {
                Timber.d("buyConfirmDialog() - failed");
            }

            @Override
            public void cancel() {
                Timber.d("buyConfirmDialog() - cancel");
                cbConfirmBuy.setChecked(buyRestrictionModel.getBuyRestriction());
            }
        };
    }

    /**
     * Shared by the confirm-dialog success path and the post-login path. It writes confirmBuy to
     * the model, resyncs the checkbox from the model, and dismisses and clears the shared dialog
     * if one is held.
     */
    private void changeBuyConfirm() {
        Timber.d("buyConfirmDialog() - success");

        buyRestrictionModel.setRestriction(confirmBuy);
        Toast.makeText(getActivity(), getFenroroString("ChangeSuccessKey", R.string.fenroro_ChangeSuccessKey), Toast.LENGTH_LONG).show();
        cbConfirmBuy.setChecked(buyRestrictionModel.getBuyRestriction());
        // reached after a login without any confirm dialog shown
        if (dialog != null)
            dialog.dismiss();
        dialog = null;

        // Tracks the value read back from the model, which is what was actually stored.
        tracker.trackAskForPasswordWhenPurchaseChanged(buyRestrictionModel.getBuyRestriction());
    }

    private void hideMobileNetworkSectionIfNotSupported() {
        // When Settings.hasMobileNetwork is false the whole section is hidden, although
        // setupMobileSection still configures its controls.
        if(!Settings.hasMobileNetwork) {
            lMobileNetworkSection.setVisibility(View.GONE);
        }
    }


    /**
     * Refreshes the storage list and selects the current default volume, posted with a 1000 ms
     * delay on a Handler tied to the calling thread's looper.
     */
    public void notifyExternalStorageUnmounted() {
        if (null != storageAdapter) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                storageAdapter.notifyDataSetChanged();
                FileManager fileManager = estManager.getFileManager();
                int indexOfDefaultStorage = fileManager.getIndexOfDefaultStorage();
                sStoragePath.setSelection(indexOfDefaultStorage, false);
            }, 1000);
        }
    }
}
