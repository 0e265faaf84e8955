/*
 * Lists the downloaded assets kept by EstManager, refreshes them once a second while the fragment
 * is shown, and handles the play and delete taps coming from the list rows. reloadAssets and a
 * Timer task both push EstManager's latest asset list into one MyDownloadAdapter and switch
 * between the list and the empty-state text. A play tap compares the content rating with the age
 * restriction and may ask for confirmation. It then checks rights on an IO thread and either shows
 * a warning popup or starts VodPlayerActivity offline. A delete tap opens a confirmation popup
 * whose first button deletes the asset and refreshes the list.
 */
package no.fenroro.tvoveralt.userInterface.est;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.ConfirmDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MyDownloadFragment extends BaseFragment implements MyDownloadAdapter.MyDownloadAdapterListener {

    @Inject
    EstManager estManager;
    @Inject
    PermissionManager permissionManager;
    @Inject
    AgeRestrictionModel ageRestrictionModel;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.noAssetFound)
    TextView noAssetFound;
    private Unbinder unbinder;
    private MyDownloadAdapter adapter;

    /**
     * Shared by the polling methods. Null means no polling is active, and the tick checks it to
     * drop runs that were posted after stopPollTimer.
     */
    private Timer timer;
    /**
     * Set in onAttach and used for dialogs, UI-thread posting and intents. It is null when the
     * context is not a FragmentActivity.
     */
    private FragmentActivity activity;

    public static MyDownloadFragment newInstance() {

        MyDownloadFragment fragment = new MyDownloadFragment();

        return fragment;
    }

    public MyDownloadFragment() {
        // Injection happens in the constructor, so the managers are already set before any
        // lifecycle callback uses them.
        Injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_download, container, false);
        unbinder = ButterKnife.bind(this, view);
        MainActivity mainActivity;

        // Relies on onAttach having stored the activity, which happens before onCreateView.
        mainActivity = (MainActivity) activity;

        mainActivity.setActionBarTitle(getFenroroString("VodMyDownload", R.string.VodMyDownload));
        // Loads the list before polling starts, so the first frame already shows the current
        // assets and the right empty-state visibility.
        reloadAssets();

        initPollTimerListViewUpdater();

        return view;
    }

    /**
     * The adapter is created only once and is kept across view recreation. Later calls attach it
     * to a recreated ListView, replace its asset list and toggle the empty-state text.
     */
    public void reloadAssets() {
        if (adapter == null) {
            adapter = new MyDownloadAdapter();
            adapter.setMyDownloadAdapterListener(this);
        }
        // Attaches the adapter only when the ListView is new after view recreation; an already
        // attached adapter is left as it is.
        if (listView.getAdapter() != adapter)
            listView.setAdapter(adapter);

        adapter.setAssetList(estManager.getLatestAssetStatusList());

        showAssetListIfAvailable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets listView and noAssetFound to null. showAssetListIfAvailable checks noAssetFound to
        // cope with this state.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume because polling was stopped in onPause and the list may have changed
        // meanwhile.
        reloadAssets();


        initPollTimerListViewUpdater();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the timer so no ticks touch the views while the fragment is paused.
        stopPollTimer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    private void initPollTimerListViewUpdater() {
        // Reuses a running timer. After stopPollTimer the field is null, so a fresh Timer is
        // created, since a cancelled Timer cannot accept new tasks.
        if (timer == null)
            timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // A TimerTask runs on the Timer's own thread, so the tick is posted to the UI
                // thread before it touches the adapter or views.
                activity.runOnUiThread(() -> tick());

            }

            private void tick() {
                // A tick posted just before stopPollTimer can still reach the UI thread; a null
                // timer means polling has stopped, so the tick does nothing.
                if (timer == null)
                    return;

                if (adapter != null) {
                    // Replaces the list only when the status map's size differs from the rows
                    // shown. For example, 3 statuses against 2 rows triggers a reload; otherwise
                    // the rows are only redrawn.
                    if (estManager.getAssetStatusHelper().getAssetStatusMap().size() != adapter.getCount()) {
                        adapter.setAssetList(estManager.getLatestAssetStatusList());
                    }
                    adapter.notifyDataSetChanged();

                    showAssetListIfAvailable();
                }
            }
        };

        // First run with no delay, then every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    private void showAssetListIfAvailable() {
        // noAssetFound is null once the view has been unbound, and in that case both views are
        // left untouched.
        if (noAssetFound != null) {
            // An empty adapter shows the empty-state text and hides the list; a non-empty one does
            // the reverse.
            if (adapter.isEmpty()) {
                noAssetFound.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noAssetFound.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void stopPollTimer() {
        if (timer != null) {
            // cancel stops future runs and purge clears cancelled tasks from the queue. Setting
            // the field to null lets the next init create a new Timer.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Confirmation dialog for age-restricted content. success starts playback, cancel dismisses
     * the dialog, and failed does nothing.
     */
    private void showAgeRestrictionDialog(int assetId, boolean isCompleted) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                getFenroroString("", R.string.warning),
                getFenroroString("", R.string.contentNotSuitableForYourAge),
                getFenroroString("", R.string.pressOkToContinue));

        dialog.setCallback(new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void success() {
                startPlaying(assetId, isCompleted);

            }

            @Override
            public void failed() {
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "Confirm Dialog");
    }

    @Override
    public void onPlayButtonClicked(int assetId, boolean isCompleted) {
        MovieDetails.Data movieDetails = estManager.getMovieDetails(assetId);
        // Without details the rating is unknown, so this path always asks for confirmation before
        // playing.
        if (movieDetails == null) {
            // Without details the rating is unknown, so confirmation is asked first.
            showAgeRestrictionDialog(assetId, isCompleted);
            return;
        }
        String contentAgeRestriction = movieDetails.rating;

        // Parses the rating as an integer. With a restriction age of 12 and a rating of "15", 12 <
        // 15, so the dialog is shown; a rating of "12" plays directly.
        int contentAgeRestrictionInt = Integer.valueOf(contentAgeRestriction);

        if ((ageRestrictionModel.getRestriction().age < contentAgeRestrictionInt)) {
            showAgeRestrictionDialog(assetId, isCompleted);

        } else {
            startPlaying(assetId, isCompleted);
        }

    }

    private void startPlaying(int assetId, boolean isCompleted) {
        // The rights check is subscribed on an IO thread and its result is delivered on the main
        // thread, because the callback shows dialogs and starts an activity.
        estManager.getAssetStatusHelper().hasRights(assetId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(hasRight -> {

                    //check if download is complete
                    if (!isCompleted) {
                        // An unfinished download only gets the network warning popup and is not
                        // played.
                        PopupDialog.newInstance(
                                getString(R.string.networkWarningTitle_3567),
                                getString(R.string.networkWarningBody_3567)

                        ).show(activity.getSupportFragmentManager(), "network_warning");

                    } else {
                        if (isCompleted && !hasRight) {
                            String msg;

                            // Chooses the license message: Msg1 when offline, Msg3 for anonymous
                            // or IP-based authentication, otherwise Msg2.
                            if (!NetworkState.isConnected(activity)) {
                                msg = getString(R.string.licenseWarningMsg1_3567);
                            } else if (Settings.authenticationState.equals(Settings.AuthenticationState.ANONYMOUS) ||
                                    Settings.authenticationState.equals(Settings.AuthenticationState.AUTH_BY_IP)) {
                                msg = getString(R.string.licenseWarningMsg3_3567);
                            } else {
                                msg = getString(R.string.licenseWarningMsg2_3567);
                            }

                            PopupDialog.newInstance(
                                    getString(R.string.licenseWarningTitle_3567),
                                    msg
                            ).show(activity.getSupportFragmentManager(), "license_warning");
                        } else {
                            // Reached only for a completed download with rights. It opens the
                            // player with the asset id, marked as offline and not a trailer.
                            Intent intent = new Intent(activity, VodPlayerActivity.class);
                            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", assetId);
                            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);
                            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isOffline", true);

                            startActivity(intent);
                        }

                    }

                }, throwable -> {
                    // Errors are only logged; the user sees no popup.
                    Timber.e("onPlayButtonClicked() failed.");
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onDeleteButtonClicked(int assetId, boolean isCompleted) {

        MovieDetails.Data movieDetails = estManager.getMovieDetails(assetId);
        // Stays empty when details are missing, so the dialog body is formatted with an empty
        // title.
        String movieTitle = "";

        if (movieDetails != null) {
            movieTitle = movieDetails.title;
        }

        // Completed downloads get the rented-movie removal dialog; unfinished ones get the
        // download deletion dialog.
        if (isCompleted) {
            showRemoveQueuePopDialog(movieTitle, assetId);
        } else {
            showDeletePopDialog(movieTitle, assetId);
        }
    }

    private void showDeletePopDialog(String movie, int assetId) {

        // Builds two buttons, yes at index 0 and no at index 1, which the callback's switch
        // depends on.
        PopupDialog popupDialog = PopupDialog.newInstance(
                getString(R.string.yourDownloadWillBeDeletedTitle_3567),
                String.format(getString(R.string.yourDownloadWillBeDeletedBody_3567), movie),
                new ArrayList<PopupContainer>() {{
                    add(new PopupButton(getString(R.string.yes)));
                    add(new PopupButton(getString(R.string.no)));
                }},
                new ArrayList<Integer>(),
                -1,
                false
        );

        popupDialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int buttonIndex) {
                // Index 0 deletes the asset and reloads the adapter's list; any other index
                // dismisses the popup.
                switch (buttonIndex) {
                    case 0:

                        estManager.deleteAssetId(assetId);
                        adapter.setAssetList(estManager.getLatestAssetStatusList());
                        break;

                    default:
                        popupDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onClose() {
                popupDialog.dismiss();
            }
        });
        popupDialog.show(getFragmentManager(), "Popup");
    }

    private void showRemoveQueuePopDialog(String movie, int assetId) {

        // Same flow as showDeletePopDialog, with removal texts and a remove button at index 0.
        PopupDialog popupDialog = PopupDialog.newInstance(
                getString(R.string.yourRentedMovieWillBeRemovedTitle_3567),
                String.format(getString(R.string.yourRentedMovieWillBeRemovedBody_3567), movie),
                new ArrayList<PopupContainer>() {{
                    add(new PopupButton(getString(R.string.remove)));
                    add(new PopupButton(getString(R.string.no)));
                }},
                new ArrayList<Integer>(),
                -1,
                false
        );

        popupDialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int buttonIndex) {
                switch (buttonIndex) {
                    case 0:
                        estManager.deleteAssetId(assetId);
                        adapter.setAssetList(estManager.getLatestAssetStatusList());
                        break;

                    default:
                        popupDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onClose() {
                popupDialog.dismiss();
            }
        });
        popupDialog.show(getFragmentManager(), "Popup");
    }
}
