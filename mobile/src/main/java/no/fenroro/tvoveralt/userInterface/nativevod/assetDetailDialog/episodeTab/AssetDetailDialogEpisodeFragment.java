/*
 * Shows the seasons and episodes of one VOD asset inside the asset detail dialog and acts as the
 * view for AssetDetailDialogEpisodePresenter. Data arrives through dataChanged, which asks the
 * presenter for seasons and episodes; the presenter answers through updateSeason and
 * updateSeasonsEpisodes, and the episodes are cached per season number. Buy, rent, play and
 * download presses come back from the episode adapter and pass through login, PIN or age checks
 * before they start PurchaseDialogActivity, VodPlayerActivity or a presenter download call. A
 * purchase or download that waits on a login is parked in fields and handled by the next episode
 * list that arrives. The presenter is created in onResume, and a one-second timer redraws the
 * episode list while the fragment is resumed.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvEpisode;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvSeason;
import no.fenroro.tvoveralt.userInterface.dialogs.ConfirmDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.InfoDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental.PurchaseDialogActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldButton;
import no.fenroro.tvoveralt.userInterface.widgets.AnimatedExpandableListView;
import no.fenroro.tvoveralt.userInterface.widgets.SimpleDividerItemDecoration;
import timber.log.Timber;

/**
 * Episode tab of the asset detail dialog; it receives adapter button callbacks and the presenter's
 * view updates.
 */
public class AssetDetailDialogEpisodeFragment
    extends BaseFragment
    implements AssetDetailDialogEpisodeAdapter.AdapterCallback, AssetDetailDialogEpisodeView
{

    //Controller
    private AssetDetailDialogEpisodePresenter presenter;

    //Adapter
    private AssetDetailDialogSeasonAdapter seasonAdapter;
    private AssetDetailDialogEpisodeAdapter episodeAdapter;
    /**
     * Episode lists already loaded, keyed by season number rather than by season id. Only
     * non-empty lists are stored, so picking a season that returned no episodes loads it again.
     * For example, once season number 2 has loaded, selecting it again shows the cached list
     * without calling the presenter.
     */
    private SparseArray<ArrayList<TvEpisode>> seasonsEpisodes = new SparseArray<ArrayList<TvEpisode>>();

    //Timer
    private Timer timer;

    //Assets
    private CustomerAssetDetail customerAssetDetail;
    /**
     * Stays null until dataChanged receives an AssetDetail, and is then read by updateSeason, the
     * retry button and the age checks before play and purchase.
     */
    private AssetDetail assetDetail;

    //Updating the asset detail dialog
    private int fenroroId;

    //Restriction purchase awaiting
    private int purchaseAwaitingFenroroId = -1;
    /**
     * Together with purchaseAwaitingFenroroId, holds a buy (1) or rent (2) request that was made
     * before a user login; -1 in either field means nothing is pending.
     */
    private int purchaseAwaitingDataType = -1;

    //Downloading asset awaiting
    private int downloadAwaitingFenroroId = -1;

    //=====================================================================================================================
    // VIEWS
    //=====================================================================================================================
    @BindView(R.id.episode_tab_fragment_episode_lv)
    AnimatedExpandableListView lvEpisode;

    @BindView(R.id.episode_tab_fragment_season_rv)
    RecyclerView rvSeason;

    @BindView(R.id.episode_tab_fragment_episode_error)
    RelativeLayout errorContainer;

    @BindView(R.id.episode_tab_fragment_episode_retry)
    FenroroBoldButton episodeRetryButton;

    @BindView(R.id.episode_tab_fragment_season_loading)
    FrameLayout loadingSpinnerForSeasons;

    @BindView(R.id.episode_tab_fragment_season_episode_loading)
    FrameLayout loadingSpinnerForEpisodes;

    @BindView(R.id.episode_tab_fragment_season_back)
    RelativeLayout backContainer;

    @BindView(R.id.episode_tab_fragment_episode_container)
    RelativeLayout episodeContainer;

    @BindView(R.id.episode_tab_fragment_season_container)
    RelativeLayout seasonContainer;

    //=====================================================================================================================
    // ON CREATE
    //=====================================================================================================================
    private Unbinder unbinder;


    /**
     * Creates the tab with the asset id stored in its arguments under the same key that onCreate
     * reads back, and names the fragment from a string resource so the tab title is set before the
     * fragment is attached.
     */
    public static AssetDetailDialogEpisodeFragment getInstance(int fenroroId) {

        AssetDetailDialogEpisodeFragment episodeFragment = new AssetDetailDialogEpisodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("no.fenroro.tvoveralt.asset.detail.id", fenroroId);
        episodeFragment.setArguments(bundle);

        episodeFragment.setFragmentName(FenroroApplication.get().getString(R.string.asset_detail_tab_episodes));

        return episodeFragment;
    }


    /**
     * Reads the asset id from the arguments; when there are no arguments, or the key is absent,
     * fenroroId stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fenroroId = getArguments().getInt("no.fenroro.tvoveralt.asset.detail.id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates without attaching to the container; the view binding made here is released in
        // onDestroyView.
        View v = inflater.inflate(R.layout.dialog_asset_detail_episode_content, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Both spinners show until the presenter returns seasons and episodes, which hide them
        // again.
        showLoadingForEpisodes(true);
        showLoadingForSeasons(true);


        // On phones only one list shows at a time, so the season list is hidden at first; the back
        // container brings it back.
        if (!Settings.isTablet) {
            showSeasonContainer(false);
        }

        // Init Adapter
        seasonAdapter = new AssetDetailDialogSeasonAdapter(new ArrayList<TvSeason>());
        // A season click clears any earlier error, collapses the open episode, records the choice
        // in the adapter and then shows cached episodes or asks the presenter for them.
        seasonAdapter.setOnItemClickListener((view, position) -> {
            errorContainer.setVisibility(View.GONE);

            collapseAllEpisode();

            // The season number is the cache key, while the season's fenroroId is the id the
            // presenter loads episodes for; this local fenroroId shadows the field of the same
            // name.
            int seasonNumber = seasonAdapter.getItem(position).seasonNumber;
            int fenroroId = seasonAdapter.getItem(position).fenroroId;

            // Recording the selection here lets later calls to dataChanged, updateSeason and the
            // retry button reuse the season the user picked.
            seasonAdapter.setFenroroSeasonId(seasonAdapter.getItem(position).fenroroId);

            if (seasonsEpisodes.get(seasonNumber) != null) {
                showLoadingForEpisodes(false);
                episodeAdapter.setEpisodes(seasonsEpisodes.get(seasonNumber));
            }
            else {
                showLoadingForEpisodes(true);
                presenter.loadSeasonsEpisodes(fenroroId);
            }

            // On phones, picking a season swaps from the season list to the episode list.
            if (!Settings.isTablet) {
                showSeasonContainer(false);
                showEpisodeContainer(true);
            }
        });

        // Seasons are listed vertically and top to bottom, with a divider between rows.
        rvSeason.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvSeason.setVerticalScrollBarEnabled(true);
        rvSeason.setAdapter(seasonAdapter);
        rvSeason.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        // Init Expandable List View
        episodeAdapter = new AssetDetailDialogEpisodeAdapter(new ArrayList<TvEpisode>());
        // Routes the adapter's buy, rent, play and download presses to the on*ButtonPressed
        // methods below.
        episodeAdapter.setCallback(this);
        lvEpisode.setAdapter(episodeAdapter);

        // Returning true consumes the click, so only the animated expand and collapse run.
        // Collapsing every group before expanding keeps at most one episode open.
        lvEpisode.setOnGroupClickListener((ExpandableListView parent, View v1, int groupPosition, long id) -> {

            if (lvEpisode.isGroupExpanded(groupPosition) ) {
                lvEpisode.collapseGroupWithAnimation(groupPosition);
            }
            else {
                collapseAllEpisode();
                lvEpisode.expandGroupWithAnimation(groupPosition);
            }

            return true;
        });

        //Init listener
        InstrumentationCallbacks.setOnClickListenerCalled(backContainer, view -> {
            // The back control returns a phone from the episode list to the season list.
            showSeasonContainer(true);
            showEpisodeContainer(false);
        });

        return v;
    }

    /**
     * Collapses every group without animation; the null check covers calls made before the adapter
     * exists.
     */
    private void collapseAllEpisode() {
        if (episodeAdapter != null) {
            for (int p = 0; p < episodeAdapter.getGroupCount(); p++) {
                lvEpisode.collapseGroup(p);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new presenter is made on each resume and released through presenter.onPause, so
        // presenter calls rely on onResume having run.
        presenter = new AssetDetailDialogEpisodePresenter(this);
        initPollTimerEpisodeUpdater();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The timer stops first, so no redraw fires while the presenter is being paused.
        stopPollTimer();
        presenter.onPause();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding clears the bound views, which is why showLoadingForEpisodes and
        // failedToLoadSeasonEpisodes check them for null.
        unbinder.unbind();
    }


    /**
     * For an AssetDetail, a season the user picked (non-zero id) wins over the asset's own
     * fenroroSeasonId. If the asset is the series itself (fenroroId equals fenroroSeriesId),
     * updateSeason chooses and loads the episodes. Otherwise the chosen season's episodes load in
     * parallel with the season list. assetDetail is assigned before any load, because updateSeason
     * reads it.
     */
    public void dataChanged(Object data)
    {
        if (data instanceof AssetDetail) {
            assetDetail = (AssetDetail) data;

            int seasonId;
            // Example: if the user had already picked a season with id 77, a refreshed AssetDetail
            // reloads season 77, not the asset's own season.
            if (seasonAdapter.getFenroroSeasonId() != 0) {
                seasonId = seasonAdapter.getFenroroSeasonId();
            } else {
                seasonId = assetDetail.fenroroSeasonId;
            }

            // Example: an asset with fenroroId 10 and fenroroSeriesId 10 is the series itself and
            // has no single season, so updateSeason picks the season once the list arrives.
            boolean seriesFetch = assetDetail.fenroroId == assetDetail.fenroroSeriesId;
            if (seriesFetch) {
                presenter.loadSeasons(fenroroId, true);
            } else {
                presenter.loadSeasons(fenroroId,false);
                presenter.loadSeasonsEpisodes(seasonId);
            }
        }

        // Kept only to pass to PurchaseDialogActivity in startPurchaseActivity.
        if (data instanceof CustomerAssetDetail) {
            customerAssetDetail = (CustomerAssetDetail) data;
        }
    }

    //=====================================================================================================================
    // AssetDetailDialogEpisodeView
    //=====================================================================================================================
    @Override
    public void updateSeason(ArrayList<TvSeason> seasons, boolean episodeFetch)
    {
        // Before the user picks a season, the asset's own season is marked as the selected one.
        if (seasonAdapter.getFenroroSeasonId() == 0) {
            seasonAdapter.setSelectedSeason(assetDetail.fenroroSeasonId);
        }

        seasonAdapter.setTvSeasons(seasons);

        showLoadingForSeasons(false);

        // episodeFetch is true only when dataChanged found a series asset. The episodes then load
        // for the selected season, or for the first season in the returned list when none is
        // selected.
        if (episodeFetch) {
            int fenroroId;  // for selected season displays its episodes

            if (seasonAdapter.getFenroroSeasonId() != 0) {
                fenroroId = seasonAdapter.getFenroroSeasonId();
            }
            else {
                fenroroId = seasons.get(0).fenroroId;
            }

            presenter.loadSeasonsEpisodes(fenroroId);
        }
    }

    @Override
    public void updateSeasonsEpisodes(ArrayList<TvEpisode> episodes)
    {
        // The season number of the first episode is the cache key, because every episode in one
        // response belongs to one season. An empty list is shown but not cached.
        if (!episodes.isEmpty()) {
            int seasonNumber = episodes.get(0).seasonNumber;
            seasonsEpisodes.put(seasonNumber, episodes);
        }
        episodeAdapter.setEpisodes(episodes);

        showLoadingForEpisodes(false);

        // A purchase parked during login is settled against the fresh episode data: an episode
        // already active gets the info dialog, any other starts the purchase. Both fields reset
        // afterwards, even if the episode is not in this list.
        if ((purchaseAwaitingFenroroId != -1) &&  (purchaseAwaitingDataType != -1)) {
            for (TvEpisode episode: episodes) {
                if (episode.fenroroId == purchaseAwaitingFenroroId) {
                    if (episode.isActive) {
                        showAlreadyActiveDialog(episode);
                    }
                    else {
                        startPurchaseActivity(episode.fenroroId, purchaseAwaitingDataType);
                    }
                    break;
                }
            }

            purchaseAwaitingDataType = -1;
            purchaseAwaitingFenroroId = -1;
        }

        // A download parked during login starts only when the episode is found in this list with
        // purchase type "buy". The field resets either way, so the request is tried only once.
        if (downloadAwaitingFenroroId != -1) {
            for (TvEpisode episode : episodes) {
                if (episode.fenroroId == downloadAwaitingFenroroId && "buy".equals(episode.purchaseType)) {
                    presenter.startDownloading(downloadAwaitingFenroroId);
                    break;
                }
            }

            downloadAwaitingFenroroId = -1;
        }
    }

    /**
     * Purchase type "buy" gets the already-purchased texts; any other type gets the already-rented
     * texts.
     */
    private void showAlreadyActiveDialog(TvEpisode episode) {

        String title, message;

        if ("buy".equals(episode.purchaseType)) {
            title = getFenroroString("", R.string.ts_purchase_already_purchased_title);
            message =  getFenroroString("", R.string.ts_purchase_already_purchased);
        }
        else {
            title = getFenroroString("", R.string.ts_purchase_already_rented_title);
            message =  getFenroroString("", R.string.ts_purchase_already_rented);
        }

        InfoDialog confirmDialog = new InfoDialog(title, message);
        confirmDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs each request code and result code at debug level.
        Timber.d(String.format("HAI - i got requestCode: %s, resultCode: %s", requestCode, resultCode));

        // Only a successful result for the purchase request code set in startPurchaseActivity is
        // handled; a result without purchaseData is ignored.
        if (requestCode == 14852 && resultCode == Activity.RESULT_OK) {
            PurchaseData purchaseData = data.getExtras().getParcelable("purchaseData");
            if (purchaseData == null) {
                return;
            }

            //Fast updating of the purchased episode
            for (TvEpisode episode : episodeAdapter.episodes) {
                // Copies the new purchase flags into the matching episode in the adapter's list so
                // the row updates without a reload. The episode's button is then disabled and the
                // list redrawn, and the loop stops at the first match.
                if (episode.fenroroId == purchaseData.fenroroId) {
                    episode.isActive = purchaseData.isActive;
                    episode.isBuyable = purchaseData.isBuyable;
                    episode.isRentable = purchaseData.isRentable;
                    //Disable the click and refresh the episode views
                    episodeAdapter.setDisabledEpisodeId(episode.fenroroId);
                    episodeAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Shows the error panel with a retry button and hides the episode spinner; the views are
     * checked for null because this may run after the view is unbound.
     */
    @Override
    public void failedToLoadSeasonEpisodes()
    {
        if (errorContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);
        }

        showLoadingForEpisodes(false);

        if (episodeRetryButton != null) {
            // Each failure sets the retry listener again, replacing the previous one. A retry
            // reloads the selected season, else the asset's own season, else the first season.
            InstrumentationCallbacks.setOnClickListenerCalled(episodeRetryButton, view -> {
                errorContainer.setVisibility(View.GONE);
                showLoadingForEpisodes(true);
                int seasonId = seasonAdapter.getFenroroSeasonId() != 0
                    ? seasonAdapter.getFenroroSeasonId() : assetDetail.fenroroSeasonId;
                if (seasonId == 0 && seasonAdapter.getItemCount() > 0)
                    seasonId = seasonAdapter.getItem(0).fenroroId;
                presenter.loadSeasonsEpisodes(seasonId);
            });
        }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden spinner takes no layout space; it does nothing
     * once the view is unbound.
     */
    private void showLoadingForEpisodes(boolean show)
    {
        if (loadingSpinnerForEpisodes != null) {
            if (show) {
                loadingSpinnerForEpisodes.setVisibility(View.VISIBLE);
            } else {
                loadingSpinnerForEpisodes.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same toggle for the season list spinner, but without a null check.
     */
    private void showLoadingForSeasons(boolean show) {
        if (show) {
            loadingSpinnerForSeasons.setVisibility(View.VISIBLE);
        } else {
            loadingSpinnerForSeasons.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the whole season list.
     */
    private void showSeasonContainer(boolean show) {
        if (show) {
            seasonContainer.setVisibility(View.VISIBLE);
        } else {
            seasonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The back control always shows and hides together with the episode list, so it only appears
     * while the episodes show.
     */
    private void showEpisodeContainer(boolean show) {
        if (show) {
            backContainer.setVisibility(View.VISIBLE);
            episodeContainer.setVisibility(View.VISIBLE);
        } else {
            backContainer.setVisibility(View.GONE);
            episodeContainer.setVisibility(View.GONE);
        }
    }

    //=====================================================================================================================
    // Episode
    //=====================================================================================================================
    private void initPollTimerEpisodeUpdater()
    {
        // Reuses an existing timer; stopPollTimer sets the field to null, so every resume after a
        // pause gets a new Timer.
        if (timer == null) {
            timer = new Timer();
        }
        // Runs at once and then every 1000 ms on the timer's background thread, so each tick is
        // posted to the UI thread before it touches the adapter.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                getActivity().runOnUiThread(() -> tick());
            }

            private void tick()
            {
                // Redraws every episode row once per tick.
                if (episodeAdapter != null) {

                    episodeAdapter.notifyDataSetChanged();
                }
            }
        }, 0, 1000);
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared here to let
     * initPollTimerEpisodeUpdater create a new one.
     */
    private void stopPollTimer()
    {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    //==========================================================
    // BUTTON PRESS
    //==========================================================
    @Override
    public void onBuyButtonPressed(int fenroroId) {
        // Purchase type 1 means buy; showAlreadyActiveDialog and PurchaseDialogActivity get the
        // same value.
        purchaseClickListenerLogic(fenroroId, 1);
    }

    @Override
    public void onRentButtonPressed(int fenroroId) {
        // Purchase type 2 means rent.
        purchaseClickListenerLogic(fenroroId, 2);
    }

    /**
     * With a user login, a PIN restriction asks for confirmation first. Without one, the age check
     * decides whether a parental confirmation comes before the purchase. Without a user login, a
     * login dialog comes first.
     */
    private void purchaseClickListenerLogic(int fenroroId, int purchaseType)
    {
        if (Settings.isLoggedInByUser()) {
            //CHECK IF PIN SYSTEM ENABLED
            if (presenter.isPurchaseRestrictionEnabled()) {
                //SHOW ENTER PIN DIALOG, and on success start purchase activity
                String message = purchaseType == 1
                    ? getFenroroString("", R.string.pin_system_purchase_confirm_text)
                    : getFenroroString("", R.string.pin_system_rental_confirm_text);

                final ConfirmDialog dialog = ConfirmDialog.newInstance(
                    message,
                    getFenroroString("", 2131820773),
                    getFenroroString("", 2131820776)
                );
                dialog.setCallback(confirmDialogCallbackStartPurchase(dialog, fenroroId, purchaseType));
                dialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
            } else {
                // Example: an age restriction of 12 and an originalRating of 15 gives 12 < 15, so
                // the parental confirmation shows; with a restriction of 18 the purchase starts at
                // once.
                if (presenter.getAgeRestriction() < assetDetail.originalRating) {
                    final ConfirmDialog dialog = ConfirmDialog.newInstance(
                        getFenroroString("", R.string.pin_system_parental_confirm_text_title),
                        getFenroroString("", R.string.pin_system_parental_confirm_text),
                        getFenroroString("", 2131820776)
                    );
                    dialog.setCallback(confirmDialogCallbackStartPurchase(dialog, fenroroId, purchaseType));
                    dialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
                } else {
                    startPurchaseActivity(fenroroId, purchaseType);
                }
            }
        } else {

            // Read before the login dialog opens. If the session was already authenticated, a
            // successful login starts the purchase at once; otherwise the request is parked for
            // updateSeasonsEpisodes.
            final boolean isAuthByIp = Settings.isAuthenticated();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            final LogInDialog loginDialog = new LogInDialog();
            loginDialog.setLoginCallback(new LogInDialog.LoginCallback() {
                @Override
                public void success() {
                    if (isAuthByIp) {
                        startPurchaseActivity(fenroroId, purchaseType);
                    } else {
                        purchaseAwaitingFenroroId = fenroroId;
                        purchaseAwaitingDataType = purchaseType;
                    }
                    loginDialog.dismiss();
                }

                @Override
                public void failed() {
                    cancel();
                }

                @Override
                public void cancel() {
                    // Failed and cancelled logins both re-enable episode buttons by passing -1 to
                    // the adapter.
                    episodeAdapter.setDisabledEpisodeId(-1);
                }
            });
            loginDialog.show(fm, "login_dialog");
        }
    }

    /**
     * Passes the cached customerAssetDetail and the purchase type to PurchaseDialogActivity; the
     * request code must match the one checked in onActivityResult.
     */
    private void startPurchaseActivity(int fenroroId, int dataType) {

        Intent intent = PurchaseDialogActivity.getStartActivityIntent(fenroroId, getActivity(), customerAssetDetail, dataType);
        startActivityForResult(intent, 14852);
    }

    /**
     * A non-null blockedOnDevice value blocks playback whatever it holds. Otherwise the same age
     * check as for purchases decides whether a parental confirmation comes before the player
     * starts.
     */
    @Override
    public void onPlayButtonPressed(int fenroroId, String blockedOnDevice)
    {
        if (blockedOnDevice != null) {
            showAssetBlocked();
        } else {
            //IS PARENTAL CONTROL LOCKED?
            if (presenter.getAgeRestriction() < assetDetail.originalRating) {
                //SHOW ENTER PIN DIALOG OR CANCEL
                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                    getFenroroString("", R.string.pin_system_parental_confirm_text_title),
                    getFenroroString("", R.string.pin_system_parental_confirm_text),
                    getFenroroString("", 2131820776)
                );
                // Success starts the player as a full asset, not a trailer, and closes the dialog;
                // failed keeps the dialog open for another try; cancel only closes it.
                confirmDialog.setCallback(new ConfirmDialog.ConfirmDialogCallback()
                {
                    @Override
                    public void success()
                    {
                        Intent playerIntent = new Intent(getActivity(), VodPlayerActivity.class);
                        playerIntent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", fenroroId);
                        playerIntent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);
                        getActivity().startActivity(playerIntent);
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void failed()
                    {
                        //DO NOTHING
                    }

                    @Override
                    public void cancel()
                    {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
            } else {
                // With no age limit exceeded, the same player intent starts directly.
                Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
                intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", fenroroId);
                intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * A blocked episode only gets the blocked popup. Otherwise the action string from the adapter
     * picks the download operation; an unknown action does nothing.
     */
    @Override
    public void onDownloadButtonPressed(String action, TvEpisode tvEpisode) {
        if (tvEpisode.blockedOnDevice != null) {
            showAssetBlocked();
        }
        else {
            switch (action) {
                case "DOWNLOAD":
                {
                    // A user login starts the download at once. Otherwise the login dialog opens,
                    // and both branches break out of the switch.
                    if (Settings.isLoggedInByUser()) {
                        presenter.startDownloading(tvEpisode.fenroroId);
                        break;
                    } else {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        final LogInDialog loginDialog = new LogInDialog();
                        loginDialog.setLoginCallback(new LogInDialog.LoginCallback() {
                            @Override
                            public void success() {
                                // After the login the user state is checked again, and the episode
                                // is parked only if it now shows a user login.
                                // updateSeasonsEpisodes starts it later if the episode is a "buy"
                                // episode.
                                if (Settings.isLoggedInByUser()) {
                                    downloadAwaitingFenroroId = tvEpisode.fenroroId;
                                }
                                loginDialog.dismiss();
                            }

                            @Override
                            public void failed() {
                                cancel();
                            }

                            @Override
                            public void cancel() {
                                episodeAdapter.setDisabledEpisodeId(-1);
                            }
                        });
                        loginDialog.show(fm, "login_dialog");
                        break;
                    }
                }
                case "RESUME":
                {
                    // Resumes a paused download of this episode through the presenter.
                    presenter.resumeDownload(tvEpisode.fenroroId);
                    break;
                }
                case "PAUSE":
                {
                    // A PAUSE press does not pause at once; it opens a two-choice popup whose
                    // callback decides.
                    showAlternativesPopDialog(tvEpisode.fenroroId);
                    break;
                }
                case "REMOVE_ASSET":
                {
                    // Asks the user to confirm before the downloaded episode is removed.
                    showDeletePopDialog(tvEpisode.title, tvEpisode.fenroroId);
                    break;
                }
                case "REMOVE_FROM_QUEUE":
                {
                    // Removes the episode from the download queue at once, without confirmation.
                    presenter.removeAssetFromDownloadQueue(tvEpisode.fenroroId);
                    break;
                }
            }
        }
    }

    /**
     * Shows the blocked message in a popup; used by both play and download presses.
     */
    private void showAssetBlocked() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        PopupDialog asksForInfo = PopupDialog.newInstance(
            getString(R.string.asset_detail_blocked),
            getString(R.string.asset_detail_blocked_info)
        );

        asksForInfo.show(fm, "asset_blocked");
    }

    /**
     * Two-button popup: index 0 calls pauseDownload and index 1 calls removeAsset for the episode.
     * Any other index, or closing the popup, dismisses it.
     */
    private void showAlternativesPopDialog(int fenroroId)
    {
        final PopupDialog popupDialog =
            PopupDialog.newInstance(
                getActivity().getResources().getString(R.string.downloads_delete_title),
                "",
                new ArrayList<PopupContainer>()
                {{
                    add(new PopupButton(
                        getActivity().getResources().getString(R.string.downloads_alternatives_delete_tv_series)
                    ));
                    add(new PopupButton(
                        getActivity().getResources().getString(R.string.downloads_alternatives_delete_entire_season)
                    ));
                }},
                new ArrayList<Integer>(), -1, false
            );

        popupDialog.setCallback(new PopupDialog.PopupDialogCallback()
        {
            @Override
            public void onButtonClicked(int index)
            {
                if (index == 0) {
                    presenter.pauseDownload(fenroroId);
                } else if (index == 1) {
                    presenter.removeAsset(fenroroId);
                } else {
                    popupDialog.dismiss();
                }
            }

            @Override
            public void onClose()
            {
                popupDialog.dismiss();
            }
        });

        popupDialog.show(getFragmentManager(), "Popup");
    }

    /**
     * Confirmation popup with the episode title put into the message; index 0 removes the asset,
     * and any other index or a close dismisses the popup.
     */
    private void showDeletePopDialog(String title, int fenroroId)
    {
        final PopupDialog popupDialog = PopupDialog.newInstance(
            getString(R.string.Alt_Confirm_Delete),
            String.format(getString(R.string.Alt_Delete_Message_2),
                title
            ),
            new ArrayList<PopupContainer>() {{
                add(new PopupButton(getString(R.string.Alt_Delete_Button)));
                add(new PopupButton(getString(R.string.Alt_No)));
            }},
            new ArrayList<Integer>(),
            -1,
            false
        );

        popupDialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int index) {
                if (index == 0) {
                    presenter.removeAsset(fenroroId);
                } else {
                    popupDialog.dismiss();
                }
            }

            @Override
            public void onClose() {
                popupDialog.dismiss();
            }
        });

        popupDialog.show(getFragmentManager(), "Popup");
    }


    //==========================================================
    // HELPERS
    //==========================================================
    private ConfirmDialog.ConfirmDialogCallback confirmDialogCallbackStartPurchase(final ConfirmDialog dialog, final int fenroroId, final int purchaseType) {
        // Shared by the PIN and parental confirmations for purchases. Success starts the purchase
        // and closes the dialog. A failed PIN leaves it open for another try, and cancel
        // re-enables episode buttons before closing.
        return new ConfirmDialog.ConfirmDialogCallback()
        {
            @Override
            public void success()
            {
                startPurchaseActivity(fenroroId, purchaseType);
                dialog.dismiss();
            }

            @Override
            public void failed()
            {
                //IF PIN INVALID IS PRESSED, NOTHING HAPPENS
            }

            @Override
            public void cancel()
            {
                episodeAdapter.setDisabledEpisodeId(-1);
                dialog.dismiss();
            }
        };
    }
}
