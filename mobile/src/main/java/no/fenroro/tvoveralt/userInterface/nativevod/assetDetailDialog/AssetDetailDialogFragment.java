/*
 * Shows the detail screen for one video-on-demand asset, picked by the integer id in the fragment
 * arguments, with buy, rent, play, trailer, favorite and download buttons over a pager of info and
 * episode pages. On each resume a presenter is asked to load the asset and the customer's data for
 * it, and it calls back through the AssetDetailDialogView methods here, which store the models and
 * switch buttons between hidden, shown-but-dimmed and enabled. While the fragment is resumed, a
 * 500 ms timer re-reads the download state so the download button and its progress stay current.
 * Purchases pass through login, purchase-restriction and age dialogs before PurchaseDialogActivity
 * is started for a result under request code 14852. Downloads are driven by a string tag stored on
 * the download button.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.AssetStatus;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetFormatPrice;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Review;
import no.fenroro.tvoveralt.userInterface.dialogs.ConfirmDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.InfoDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental.PurchaseDialogActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;
import no.fenroro.tvoveralt.userInterface.widgets.MaterialProgressBar;
import timber.log.Timber;

/**
 * Receives the presenter's callbacks as the view side of the pair, so most state changes arrive
 * through the overridden view methods rather than through direct calls.
 */
public class AssetDetailDialogFragment extends BaseFragment implements AssetDetailDialogView {
    /**
     * Created lazily in onResume and kept across pause and resume; onPause and the click handlers
     * call it without a null check, so they rely on onResume having run first.
     */
    private AssetDetailDialogPresenter presenter;
    /**
     * Stays null until customerDetailsDataSuccessToLoad runs, and reloadData sets it back to null
     * when the login state has changed; the play, download and favorite handlers read it directly.
     */
    private CustomerAssetDetail customerAssetDetail;
    /**
     * Set by assetDetailDataSuccessToLoad; showAvailableButtons, showAnonymousButtons and the
     * purchase and play checks read it.
     */
    private AssetDetail assetDetail;
    private int fenroroId;
    /**
     * Turned on by hideBuyRentPlayButtons and never turned off in this class; while on,
     * showAvailableButtons hides buy and rent for TV shows and returns early for episodes.
     */
    private boolean preventBuyRentPlayButtonShowing = false;
    /**
     * These pre-values come from optional arguments so the title and the buy and rent buttons can
     * be laid out before the presenter's data arrives.
     */
    private String preTitle;
    private boolean preIsRentable;
    private boolean preIsBuyable;
    private Bitmap preBitmapCover;
    /**
     * Purchase type waiting for customer data after a login, with -1 meaning none;
     * customerDetailsDataSuccessToLoad consumes it once and resets it.
     */
    private int purchaseAwaitingDataType = -1;
    /**
     * Download button tag saved when login was needed; customerDetailsDataSuccessToLoad runs it
     * once customer data reports a "buy" purchase, then clears it.
     */
    private String pendingDownloadAction = null;
    private AssetDetailDialogPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Poll timer for the download button; it exists only between initPollTimerUpdater and
     * stopPollTimer.
     */
    private Timer timer;
    /**
     * Snapshot of the login state taken in onPause and compared in reloadData to see whether the
     * user logged in or out meanwhile; it is false until the first pause.
     */
    private boolean isAuthenticated = false;

    /**
     * ButterKnife fills the bound views in onCreateView, and they stay valid until
     * unbinder.unbind() in onDestroyView.
     */
    @BindView(R.id.fragment_vod_asset_detail_loading_spinner_container)
    FrameLayout loadingSpinnerContainer;
    @BindView(R.id.fragment_vod_asset_detail_buy_container)
    RelativeLayout buyContainer;
    @BindView(R.id.fragment_vod_asset_detail_buy_loading_spinner)
    MaterialProgressBar buyLoadingSpinner;
    @BindView(R.id.fragment_vod_asset_detail_rent_container)
    RelativeLayout rentContainer;
    @BindView(R.id.fragment_vod_asset_detail_rent_loading_spinner)
    MaterialProgressBar rentLoadingSpinner;
    @BindView(R.id.fragment_vod_asset_detail_play_container)
    RelativeLayout playContainer;
    @BindView(R.id.fragment_vod_asset_detail_view_pager)
    ViewPager viewPager;
    @BindView(R.id.fragment_vod_asset_detail_info_button)
    RelativeLayout infoButton;
    @BindView(R.id.fragment_vod_asset_detail_info_select_line)
    View infoSelectLine;
    @BindView(R.id.fragment_vod_asset_detail_episode_button)
    RelativeLayout episodeButton;
    @BindView(R.id.fragment_vod_asset_detail_episode_select_line)
    View episodeSelectLine;
    @BindView(R.id.fragment_vod_asset_detail_tv_title)
    FenroroBoldTextView coverTitle;
    @BindView(R.id.fragment_vod_asset_detail_tv_genres)
    FenroroTextView coverGenres;
    @BindView(R.id.fragment_vod_asset_detail_download_container)
    RelativeLayout downloadContainer;
    @BindView(R.id.fragment_vod_asset_detail_download_progress_bar)
    ProgressBar downloadProgressBar;
    @BindView(R.id.fragment_vod_asset_detail_review_1_dice)
    ImageView reviewDice1;
    @BindView(R.id.fragment_vod_asset_detail_review_2_dice)
    ImageView reviewDice2;
    @BindView(R.id.fragment_vod_asset_detail_buy_price)
    FenroroTextView tvBuyPrice;
    @BindView(R.id.fragment_vod_asset_detail_rent_price)
    FenroroTextView tvRentPrice;
    @BindView(R.id.fragment_vod_asset_detail_buy)
    FenroroTextView tvBuyText;
    @BindView(R.id.fragment_vod_asset_detail_rent)
    FenroroTextView tvRentText;
    @BindView(R.id.fragment_vod_asset_detail_trailer)
    FenroroTextView tvTrailerText;
    @BindView(R.id.fragment_vod_asset_detail_play)
    FenroroTextView tvPlayText;
    @BindView(R.id.fragment_vod_asset_detail_download)
    FenroroTextView tvDownloadText;
    @BindView(R.id.fragment_vod_asset_detail_download_progress)
    FenroroTextView tvDownloadProgress;
    @BindView(R.id.fragment_vod_asset_detail_review_1_text)
    TextView reviewText1;
    @BindView(R.id.fragment_vod_asset_detail_review_2_text)
    TextView reviewText2;
    @BindView(R.id.fragment_vod_asset_detail_favorite_container)
    RelativeLayout favoriteContainer;
    @BindView(R.id.favorite_loading_spinner)
    MaterialProgressBar favoriteLoadingSpinnger;
    @BindView(R.id.fragment_vod_asset_detail_favorite_text)
    FenroroTextView tvFavoriteText;
    @BindView(R.id.fragment_vod_asset_detail_download_icon)
    ImageView ivDownloadIcon;
    @BindView(R.id.fragment_vod_asset_detail_favorite_icon)
    ImageView ivFavoriteIcon;
    @BindView(R.id.fragment_vod_asset_detail_trailer_container)
    RelativeLayout trailerContainer;
    @BindView(R.id.fragment_vod_asset_detail_trailer_loading_spinner)
    MaterialProgressBar trailerLoadingSpinner;

    public static AssetDetailDialogFragment newInstance(int fenroroId) {
        return newInstance(fenroroId, null);
    }

    /**
     * The caller's bundle may already carry the optional title, buyable, rentable and cover keys
     * read in onCreate; the id key is written into it, replacing any id it held, and the bundle
     * becomes the fragment arguments.
     */
    public static AssetDetailDialogFragment newInstance(int fenroroId, Bundle bundle) {
        AssetDetailDialogFragment assetDetailDialogFragment = new AssetDetailDialogFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putInt("no.fenroro.tvoveralt.asset.detail.id", fenroroId);
        assetDetailDialogFragment.setArguments(bundle);
        return assetDetailDialogFragment;
    }

    /**
     * Reads the arguments with defaults of id 0, empty title and false for both flags; the cover
     * bitmap is taken only when that key is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fenroroId = bundle.getInt("no.fenroro.tvoveralt.asset.detail.id", 0);
            preTitle = bundle.getString("no.fenroro.tvoveralt.asset.detail.title", "");
            preIsRentable = bundle.getBoolean("no.fenroro.tvoveralt.asset.detail.isRentable", false);
            preIsBuyable = bundle.getBoolean("no.fenroro.tvoveralt.asset.detail.isBuyable", false);
            Timber.d(String.format("fenroroId=%s, preTitle=%s, preIsRentable=%s, preIsBuyable=%s",
                    fenroroId, preTitle, preIsRentable, preIsBuyable));

            Parcelable parcelable = bundle.getParcelable("no.fenroro.tvoveralt.asset.detail.imagecover");
            if (parcelable != null) {
                preBitmapCover = ((Bitmap) parcelable);
            }
        }
        // Injection runs after the arguments are read and before any view is created.
        Injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vod_asset_detail_view, container, false);
        unbinder = ButterKnife.bind(this, v);

        // A non-empty pre-title wins over the title the presenter sends later, because
        // updateCoverTitle writes only while preTitle is empty.
        if (!preTitle.isEmpty()) {
            coverTitle.setText(preTitle);
        }

        // The adapter is built with 1 as its last argument; addEpisodeTabToView later sets its
        // count to 2 when an episode page is needed.
        pagerAdapter = new AssetDetailDialogPagerAdapter(getContext(), fenroroId, getChildFragmentManager(), 1);
        viewPager.setAdapter(pagerAdapter);

        // Position 0 underlines the info tab and position 1 the episode tab; any other position
        // leaves both lines unchanged. The listener is kept in a field so addEpisodeTabToView can
        // call onPageSelected itself.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                Timber.d(String.format("onPageSelected(position=%s)", pos));
                if (pos == 0) {
                    infoSelectLine.setVisibility(View.VISIBLE);
                    episodeSelectLine.setVisibility(View.GONE);
                } else if (pos == 1) {
                    infoSelectLine.setVisibility(View.GONE);
                    episodeSelectLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Every action button starts dimmed and unclickable until the presenter's data decides
        // which ones to enable.
        disableRentButton();
        disableBuyButton();
        disableTrailerButton();
        disablePlayButton();
        disableFavoriteButton();

        // Both review slots start hidden; addReviewsToView shows only the slots it fills.
        showReview(1 /*index*/, false /*isVisible*/);
        showReview(2 /*index*/, false /*isVisible*/);

        // The argument hints show buy and rent early but dimmed, so the buttons are already in
        // place when showAvailableButtons or showAnonymousButtons enables them.
        if (preIsBuyable) {
            showBuyButton();
            disableBuyButton();
        } else {
            hideBuyButton();
        }

        if (preIsRentable) {
            showRentButton();
            disableRentButton();
        } else {
            hideRentButton();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter == null) {
            presenter = new AssetDetailDialogPresenter(this);
        }

        // Data is reloaded on every resume, so returning from the purchase activity or the player
        // refreshes the buttons.
        presenter.loadData(fenroroId);

        // Starts at once and then every 500 ms; onPause stops it again.
        initPollTimerUpdater();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether the user was logged in when leaving, for reloadData to compare against
        // later.
        isAuthenticated = Settings.isAuthenticated();
        presenter.onPaused();
        // Stops the timer so no ticks touch the views while the fragment is not resumed.
        stopPollTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is stopped before the views are unbound, since its callbacks write to
            // the bound views.
            presenter.onStop();
        }

        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the purchase request code is handled; a cancelled result or an inactive purchase
        // changes nothing here. With an active purchase, buy and rent are dimmed per the cached
        // customer flags until the reload in onResume sets the buttons again.
        if (requestCode == 14852) {
            if (resultCode == Activity.RESULT_OK) {
                PurchaseData purchaseData = data.getExtras().getParcelable("purchaseData");
                if (purchaseData.isActive) {

                    if (customerAssetDetail.isBuyable) {
                        disableBuyButton();
                    }

                    if (customerAssetDetail.isRentable) {
                        disableRentButton();
                    }
                }
            }
        }
    }

    @OnClick(R.id.fragment_vod_close_popup)
    public void onCloseButtonClicked() {
        // Pops this fragment's own child back stack and then the parent fragment's, so it requires
        // being hosted inside a parent fragment.
        getChildFragmentManager().popBackStack();
        getParentFragment().getChildFragmentManager().popBackStack();
    }

    @OnClick(R.id.fragment_vod_asset_detail_play_container)
    public void onPlayButtonClicked() {
        // Checks run in order: a device block wins, then the age check (for example a limit of 12
        // against a rating of 15 opens the age dialog), and only then the player starts. The
        // offline extra is added only when the download has completed.
        if (customerAssetDetail.blockedOnDevice != null) {
            showBlockedModal();
        } else if (presenter.getAgeRestriction() < assetDetail.originalRating) {
            showAgeRestrictionDialog();
        } else {
            Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", fenroroId);
            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);
            if (presenter.isCompleted(fenroroId)) {
                intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isOffline", true);
            }

            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.fragment_vod_asset_detail_trailer_container)
    public void onTrailerButtonClicked() {
        // The trailer opens the same player with the trailer flag set, without the block or age
        // checks used for play.
        Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
        intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", fenroroId);
        intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", true);

        getActivity().startActivity(intent);
    }

    // -- View Interface
    @Override
    public void assetDetailDataSuccessToLoad(final AssetDetail assetDetail) {
        // Stores the asset for later button decisions, removes the full-screen spinner and hands
        // the model to the pager pages.
        this.assetDetail = assetDetail;

        loadingSpinnerContainer.setVisibility(View.GONE);

        Timber.d(String.format("assetDetailDataSuccessToLoad()%n%s", assetDetail));

        pagerAdapter.updateData(assetDetail);
    }

    @Override
    public void customerDetailsDataSuccessToLoad(CustomerAssetDetail customerAssetDetail) {
        // Stored first so the purchase started below passes the fresh customer data to the
        // purchase activity.
        this.customerAssetDetail = customerAssetDetail;

        // A purchase chosen before logging in resumes here: if the asset is already active an info
        // dialog is shown instead, and the type is reset to -1 so it runs only once.
        if (purchaseAwaitingDataType != -1) {
            if (customerAssetDetail.isActive) {
                showAlreadyActiveDialog(customerAssetDetail);
            } else {
                startPurchaseActivity(customerAssetDetail.fenroroId, purchaseAwaitingDataType);
            }
            purchaseAwaitingDataType = -1;
        }

        pagerAdapter.updateData(customerAssetDetail);
        showAvailableButtons();

        // A download requested before logging in runs only if the fresh data shows a "buy"
        // purchase; it is cleared only in that case.
        if ("buy".equals(customerAssetDetail.purchaseType) && pendingDownloadAction != null) {
            executeDownloadTask(pendingDownloadAction);
            pendingDownloadAction = null;
        }
    }

    /**
     * Chooses the bought or rented wording from purchaseType: "buy" gives the bought texts, and
     * any other value, null included, gives the rented ones.
     */
    private void showAlreadyActiveDialog(CustomerAssetDetail customerAssetDetail) {
        String dialogTitle, confirmButton;

        if ("buy".equals(customerAssetDetail.purchaseType)) {
            dialogTitle = getFenroroString("", R.string.already_bought);
            confirmButton = getFenroroString("", R.string.already_bought_text);
        } else {
            dialogTitle = getFenroroString("", R.string.already_rented);
            confirmButton = getFenroroString("", R.string.already_rented_text);
        }

        InfoDialog infoDialog = new InfoDialog(dialogTitle, confirmButton);
        infoDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
    }

    @Override
    public void assetDetailDataFailedToLoad() {
        // Only the spinner is removed; the buttons keep the dimmed state set in onCreateView.
        loadingSpinnerContainer.setVisibility(View.GONE);
    }

    @Override
    public void customerDetailsDataFailedToLoad() {
        // Leaves buy, rent, favorite and play dimmed and removes their spinners, so nothing can
        // start a purchase without customer data.
        disableRentButton();
        rentLoadingSpinner.setVisibility(View.GONE);

        disableBuyButton();
        buyLoadingSpinner.setVisibility(View.GONE);

        disableFavoriteButton();
        favoriteLoadingSpinnger.setVisibility(View.GONE);

        disablePlayButton();
    }

    @Override
    public void updateCoverTitle(String title) {
        // Applies the presenter's title only when no pre-title was given in the arguments.
        if (preTitle.isEmpty()) {
            coverTitle.setText(title);
        }
    }

    @Override
    public void addEpisodeTabToView() {
        episodeButton.setVisibility(View.VISIBLE);
        episodeButton.refreshDrawableState();

        // Count and notify must come before the pager can show page 1 for the episode tab.
        pagerAdapter.setCount(2);
        pagerAdapter.notifyDataSetChanged();

        // Called directly so the info underline appears without waiting for a page change.
        pageChangeListener.onPageSelected(0);
    }

    @Override
    public void addGenresToView(String genres) {
        coverGenres.setText(genres);
    }

    @Override
    public void addPriceToView(List<AssetFormatPrice> priceList) {
        // HD entries (format 1) win over any other format for the same purchase type. For example
        // buy entries 49 (SD), 79 (HD) and 39 (SD) show 49, then 79, and 39 is skipped because
        // buyHd is set, leaving "79,-". A type with no entries keeps the layout's text.
        boolean buyHd = false;
        boolean rentHd = false;

        for (AssetFormatPrice preItem : priceList) {
            if (preItem.purchaseType == 2) { // Buy
                if (preItem.format == 1) {
                    tvBuyPrice.setText(String.format("%s,-", preItem.price));
                    buyHd = true;
                } else if (!buyHd) {
                    tvBuyPrice.setText(String.format("%s,-", preItem.price));
                }
            } else if (preItem.purchaseType == 1) { // Rent
                if (preItem.format == 1) {
                    tvRentPrice.setText(String.format("%s,-", preItem.price));
                    rentHd = true;
                } else if (!rentHd) {
                    tvRentPrice.setText(String.format("%s,-", preItem.price));
                }
            }
        }
    }

    @Override
    public void addReviewsToView(List<Review> reviewList) {
        // Dice images are indexed by score minus one, so a score of 4 picks the fourth image.
        int[] diceResource = new int[]{R.drawable.special_ic_critics_dice_1, R.drawable.special_ic_critics_dice_2,
                R.drawable.special_ic_critics_dice_3, R.drawable.special_ic_critics_dice_4,
                R.drawable.special_ic_critics_dice_5, R.drawable.special_ic_critics_dice_6};

        TextView[] textViews = new TextView[]{reviewText1, reviewText2};
        ImageView[] imageViews = new ImageView[]{reviewDice1, reviewDice2};
        // Counts the filled slots and also indexes the two slot arrays, so the first fitting
        // review fills slot 1 and the second fills slot 2.
        int reviewCount = 0;

        for (Review review : reviewList) {
            if (review.max == 6) { // only reviews on a six-point scale can be shown as dice
                if (review.score <= 0) {
                    // A zero or negative score would index before the first dice image, so such
                    // reviews are skipped and do not use a slot.
                    continue;
                }
                textViews[reviewCount].setText(String.format("%s", review.provider));
                imageViews[reviewCount].setImageResource(diceResource[review.score - 1]);
                showReview(reviewCount + 1, true/*isVisible*/);

                reviewCount++;
            }

            if (reviewCount == 2) { // only show 2 review sites(criteria).
                break;
            }
        }
    }

    /**
     * Sets the buttons from customer data for a logged-in user. Episodes under the prevent flag
     * hide favorite and stop there; TV shows never get buy, rent or play set here. For a movie, an
     * active entitlement shows play (enabled only when a movie stream exists) and updates the
     * download button, otherwise play is hidden and buy and rent follow the customer's flags. The
     * favorite label always follows isFavorite when customer data is present.
     */
    public void showAvailableButtons() {
        if (preventBuyRentPlayButtonShowing) {
            // assetDetail must already be loaded whenever the prevent flag is set, since it is
            // read here without a check.
            if (assetDetail.isTvShow()) {
                hideRentButton();
                hideBuyButton();
            }

            if (assetDetail.type.equals("episode")) {
                hideFavoriteButton();
                return;
            }
        }

        showFavoriteButton();

        Timber.d(customerAssetDetail.toString());

        // All three purchase-related spinners are removed before the buttons are decided.
        buyLoadingSpinner.setVisibility(View.GONE);
        rentLoadingSpinner.setVisibility(View.GONE);
        favoriteLoadingSpinnger.setVisibility(View.GONE);

        if (customerAssetDetail != null) {
            if (!assetDetail.isTvShow()) {
                if (customerAssetDetail.isActive) {
                    hideBuyButton();
                    hideRentButton();

                    if (assetDetail.containsMovieStream) {
                        showPlayButton();
                        enablePlayButton();
                    } else {
                        showPlayButton();
                        disablePlayButton();
                    }

                    // Download is offered only in the active branch, because updateDownloadButton
                    // hides it unless the purchase is active and of type "buy".
                    updateDownloadButton();
                } else {
                    hidePlayButton();
                    if (customerAssetDetail.isBuyable) {
                        showBuyButton();
                        enableBuyButton();
                    } else {
                        hideBuyButton();
                        disableBuyButton();
                    }

                    if (customerAssetDetail.isRentable) {
                        showRentButton();
                        enableRentButton();
                    } else {
                        hideRentButton();
                        disableRentButton();
                    }
                }
            }

            // Both branches enable the button; only the label and icon differ.
            if (customerAssetDetail.isFavorite) {
                enableFavoriteButton();
                isFavorited(true);
            } else {
                enableFavoriteButton();
                isFavorited(false);
            }
        }
    }

    /**
     * Anonymous users are judged by the asset's own buyable and rentable flags instead of customer
     * data; TV shows hide both buttons.
     */
    public void showAnonymousButtons() {
        if (assetDetail.isTvShow()) {
            hideRentButton();
            hideBuyButton();
        } else {
            if (assetDetail.isBuyable) {
                showBuyButton();
                enableBuyButton();
            } else {
                hideBuyButton();
                disableBuyButton();
            }

            if (assetDetail.isRentable) {
                showRentButton();
                enableRentButton();
            } else {
                hideRentButton();
                disableRentButton();
            }
        }
    }

    @Override
    public void updateTrailerButton(AssetDetail assetDetail) {
        // The trailer is shown only when a trailer stream exists; otherwise it is just dimmed and
        // keeps its current visibility.
        trailerLoadingSpinner.setVisibility(View.GONE);
        if (assetDetail.containsTrailerStream) {
            enableTrailerButton();
            showTrailerButton();
        } else {
            disableTrailerButton();
        }
    }

    @Override
    public void hideBuyRentPlayButtons() {
        hideBuyButton();
        hideRentButton();
        hidePlayButton();

        // Set after hiding, so later showAvailableButtons calls keep these buttons hidden for TV
        // shows and episodes.
        preventBuyRentPlayButtonShowing = true;
    }

    @Override
    public void userNotAuthenticated() {
        buyLoadingSpinner.setVisibility(View.GONE);
        rentLoadingSpinner.setVisibility(View.GONE);
        favoriteLoadingSpinnger.setVisibility(View.GONE);

        // Favorite is left enabled so a tap reaches the login dialog in onFavoriteButtonClicked.
        showAnonymousButtons();
        enableFavoriteButton();
    }

    @Override
    public void updateIsFavorite(Boolean isFavorite) {
        favoriteLoadingSpinnger.setVisibility(View.GONE);
        Timber.d("updateIsFavorite() " + isFavorite);
        // Writing the new value into the cached model makes the next tap on favorite do the
        // opposite action.
        customerAssetDetail.isFavorite = isFavorite;

        if (isFavorite) {
            enableFavoriteButton();
            isFavorited(true);
        } else {
            enableFavoriteButton();
            isFavorited(false);
        }
    }

    /**
     * Only switches the label and icon between the favorited and plain states; enabling is left to
     * the callers.
     */
    private void isFavorited(boolean preIsFavorite) {
        if (preIsFavorite) {
            tvFavoriteText.setText(getActivity().getResources().getString(R.string.favorited));
            ivFavoriteIcon.setImageResource(R.drawable.special_ic_button_my_tv_add_pre);
        } else {
            tvFavoriteText.setText(getActivity().getResources().getString(R.string.favorite));
            ivFavoriteIcon.setImageResource(R.drawable.special_ic_button_my_tv_pre);
        }
    }

    @Override
    public void updateDownloadButton() {
        // downloadContainer is null once the views are unbound, and the timer may still tick right
        // around that point.
        if (downloadContainer == null) {
            return;
        }
        // Only an active purchase of type "buy" can be downloaded; anything else hides the button.
        if (customerAssetDetail == null || !customerAssetDetail.isActive || !customerAssetDetail.purchaseType.equals("buy")) {
            hideDownloadButton();
            return;
        }

        // Without asset data, or for a TV show, the button keeps whatever state it had.
        if (assetDetail == null || assetDetail.isTvShow()) {
            return;
        }

        // States are tested in a fixed order: downloading, completed, queued, stopped, then not
        // started. Each branch sets a tag that onDownloadButton passes to executeDownloadTask.
        // enableDownloadButton also undoes the dimming done after each action, so the button comes
        // back on the next tick.
        if (assetDetail.containsDownloadAbleAsset) {
            enableDownloadButton();

            if (presenter.isDownloading(fenroroId)) {
                updateProgressText(presenter.estManager.getAssetStatusHelper().getAssetStatus(fenroroId));

                showDownloadingWithProgressButton();
                setDownloadProgress(presenter.estManager.getAssetStatusHelper().getAssetStatus(fenroroId).getDownloadPercentage());
            } else if (presenter.isCompleted(fenroroId)) {
                showRemoveAssetButton();

                updateProgressText(presenter.estManager.getAssetStatusHelper().getAssetStatus(fenroroId));
            } else if (presenter.isQueued(fenroroId)) {
                showRemoveFromQueueButton();
            } else if (presenter.isStopped(fenroroId)) {
                showResumeButton();
            } else {
                updateProgressText(presenter.estManager.getAssetStatusHelper().getAssetStatus(fenroroId));
                showStartDownloadButton();
            }
        }
    }

    private void updateProgressText(AssetStatus assetStatus) {
        // The text stays empty when the total size is 0 or the asset does not exist. A complete
        // asset always shows "100.00 %"; otherwise two decimals are used, so 42.567 becomes "42.57
        // %".
        String progressText = "";
        if (assetStatus.totalBytes != 0 && assetStatus.exists) {
            double progress = assetStatus.getDownloadPercentage();
            progressText = assetStatus.complete ? "100.00 %" : String.format("%.2f %s", progress, "%");
        }

        tvDownloadProgress.setText(progressText);
    }

    // -- Button click listeners
    @OnClick(R.id.fragment_vod_asset_detail_info_button)
    public void onInfoButtonClicked() {
        // Jumps without animation; the pager's listener then moves the underline.
        viewPager.setCurrentItem(0, false);
    }

    @OnClick(R.id.fragment_vod_asset_detail_episode_button)
    public void onEpisodeButtonClicked() {
        viewPager.setCurrentItem(1, false);
    }

    @OnClick(R.id.fragment_vod_asset_detail_buy_container)
    public void onBuyButtonClicked() {
        // The buy button passes purchase type 1 and the rent button passes 2 to the shared
        // purchase flow.
        purchaseClickListenerLogic(fenroroId, 1);
    }

    @OnClick(R.id.fragment_vod_asset_detail_rent_container)
    public void onRentButtonClicked() {
        purchaseClickListenerLogic(fenroroId, 2);
    }

    @OnClick(R.id.fragment_vod_asset_detail_favorite_container)
    public void onFavoriteButtonClicked() {
        // A logged-in tap dims favorite and shows its spinner until updateIsFavorite reports the
        // new state, which blocks repeated taps. Without a login, a successful login always adds
        // the favorite.
        if (Settings.isAuthenticated()) {
            disableFavoriteButton();
            favoriteLoadingSpinnger.setVisibility(View.VISIBLE);

            if (customerAssetDetail.isFavorite) {
                presenter.removeFavorite(fenroroId);
            } else {
                presenter.addFavorite(fenroroId);
            }
        } else {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            LogInDialog loginDialog = new LogInDialog();
            loginDialog.setLoginCallback(new LogInDialog.LoginCallback() {
                @Override
                public void success() {
                    presenter.addFavorite(fenroroId);
                }

                @Override
                public void failed() {
                    cancel();
                }

                @Override
                public void cancel() {
                }
            });
            loginDialog.show(fragmentManager, "login_dialog");
        }
    }

    @OnClick(R.id.fragment_vod_asset_detail_download_container)
    public void onDownloadButton(View view) {
        // A device block wins, then a login made by the user runs the button's tag action
        // directly; otherwise login comes first and the action is kept for after the reload.
        if (customerAssetDetail.blockedOnDevice != null) {
            showBlockedModal();
        } else if (Settings.isLoggedInByUser()) {
            executeDownloadTask(view);
        } else {
            showLoginModal(view);
        }
    }

    private void showBlockedModal() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Tells the user the asset is blocked on this device; the play and download handlers both
        // use it.
        PopupDialog.newInstance(getString(R.string.device_team_blocked_heading), getString(R.string.device_team_blocked_label))
                .show(fragmentManager, "asset_blocked");
    }

    private void executeDownloadTask(String action) {

        // The tag names the button's current state. "PAUSE" and "REMOVE_ASSET" open a dialog
        // first, while the other tags act at once; an unknown tag does nothing.
        switch (action) {
            case "DOWNLOAD":
                presenter.startDownloading(fenroroId);
                break;
            case "RESUME":
                presenter.resumeDownload(fenroroId);
                break;
            case "PAUSE":
                showAlternativesPopDialog(assetDetail.title, fenroroId);
                break;
            case "REMOVE_ASSET":
                showDeletePopDialog(assetDetail.title, fenroroId);
                break;
            case "REMOVE_FROM_QUEUE":
                presenter.removeAssetFromDownloadQueue(fenroroId);
                break;
        }

        // Dimmed after every action; the next poll tick re-enables it through updateDownloadButton
        // when the asset is still downloadable, at most about 500 ms later while resumed.
        disableDownloadButton();
    }

    private void executeDownloadTask(View view) {

        // The tag read here is the one last set by one of the show...Button methods for the
        // download container.
        executeDownloadTask((String) view.getTag());
    }

    private void showLoginModal(View v) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        LogInDialog loginDialog = new LogInDialog();
        loginDialog.setLoginCallback(new LogInDialog.LoginCallback() {
            @Override
            public void success() {
                // The tag is read when login succeeds, not when the dialog opened; the reload then
                // reaches customerDetailsDataSuccessToLoad, which runs it for a "buy" purchase.
                pendingDownloadAction = (String) v.getTag();
                presenter.loadData(fenroroId);
            }

            @Override
            public void failed() {
            }

            @Override
            public void cancel() {
            }
        });
        loginDialog.show(fragmentManager, "login_dialog");
    }


    // Alternatives for the pause button
    private void showAlternativesPopDialog(String assetTitle, final int fenroroId) {
        // Offers two buttons; index 0 calls pauseDownload and index 1 calls removeAsset, and any
        // other index or closing dismisses the popup.
        final PopupDialog popupDialog = PopupDialog.newInstance(getActivity().getResources().getString(R.string.pause), "",
                new ArrayList<PopupContainer>() {{
                    add(new PopupButton(getActivity().getResources().getString(R.string.remove_from_download_queue)));
                    add(new PopupButton(getActivity().getResources().getString(R.string.remove_asset)));
                }}, new ArrayList<Integer>(), -1, false);

        popupDialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int index) {
                switch (index) {
                    case 0:
                        presenter.pauseDownload(fenroroId);
                        break;
                    case 1:
                        presenter.removeAsset(fenroroId);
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

    // Delete button delete asset popup
    private void showDeletePopDialog(final String assetTitle, final int fenroroId) {
        // The asset title is formatted into the message text; index 0 deletes the downloaded asset
        // and any other index dismisses the popup.
        final PopupDialog popupDialog = PopupDialog.newInstance(getString(R.string.delete_alert_title),
                String.format(getString(R.string.delete_alert_content), assetTitle),
                new ArrayList<PopupContainer>() {{
                    add(new PopupButton(getString(R.string.delete)));
                    add(new PopupButton(getString(R.string.cancel)));
                }}, new ArrayList<Integer>(), -1, false);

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

    /**
     * Showing and enabling are separate steps, so a button can be visible yet dimmed, as
     * onCreateView sets up for buy and rent.
     */
    private void showBuyButton() {
        buyContainer.setVisibility(View.VISIBLE);
    }

    private void hideBuyButton() {
        buyContainer.setVisibility(View.GONE);
    }

    /**
     * Buy and rent dim the whole container and also drop focusability, unlike play, download,
     * trailer and favorite, which dim only their text.
     */
    private void disableBuyButton() {
        buyContainer.setEnabled(false);
        buyContainer.setFocusable(false);
        buyContainer.setAlpha(0.5f);
    }

    private void enableBuyButton() {
        buyContainer.setEnabled(true);
        buyContainer.setFocusable(true);
        buyContainer.setAlpha(1.0f);
    }

    private void showRentButton() {
        rentContainer.setVisibility(View.VISIBLE);
    }

    private void hideRentButton() {
        rentContainer.setVisibility(View.GONE);
    }

    private void disableRentButton() {
        rentContainer.setEnabled(false);
        rentContainer.setFocusable(false);
        rentContainer.setAlpha(0.5f);
    }

    private void enableRentButton() {
        rentContainer.setEnabled(true);
        rentContainer.setFocusable(true);
        rentContainer.setAlpha(1.0f);
    }

    private void showPlayButton() {
        playContainer.setVisibility(View.VISIBLE);
    }

    private void hidePlayButton() {
        playContainer.setVisibility(View.GONE);
    }

    private void disablePlayButton() {
        playContainer.setEnabled(false);
        tvPlayText.setAlpha(0.5f);
    }

    private void enablePlayButton() {
        playContainer.setEnabled(true);
        tvPlayText.setAlpha(1.0f);
    }

    /**
     * Each download state pairs a label and an icon with a tag string; the tags must match the
     * cases in executeDownloadTask.
     */
    private void showStartDownloadButton() {
        downloadContainer.setVisibility(View.VISIBLE);
        tvDownloadText.setText(getActivity().getResources().getString(R.string.download));
        ivDownloadIcon.setImageResource(R.drawable.special_ic_button_5);

        setDownloadProgressVisibility(false);

        downloadContainer.setTag("DOWNLOAD");
    }

    /**
     * Only the downloading state shows the progress bar; every other state hides it.
     */
    private void showDownloadingWithProgressButton() {
        downloadContainer.setVisibility(View.VISIBLE);
        tvDownloadText.setText(getActivity().getResources().getString(R.string.stop));
        ivDownloadIcon.setImageResource(R.drawable.special_ic_button_7);

        setDownloadProgressVisibility(true);

        downloadContainer.setTag("PAUSE");
    }

    private void showResumeButton() {
        downloadContainer.setVisibility(View.VISIBLE);
        tvDownloadText.setText(getActivity().getResources().getString(R.string.resume));
        ivDownloadIcon.setImageResource(R.drawable.special_ic_button_5);

        setDownloadProgressVisibility(false);

        downloadContainer.setTag("RESUME");
    }

    private void showRemoveFromQueueButton() {
        downloadContainer.setVisibility(View.VISIBLE);
        tvDownloadText.setText(getActivity().getResources().getString(R.string.remove_from_download_queue_short));
        ivDownloadIcon.setImageResource(R.drawable.special_ic_button_8);

        setDownloadProgressVisibility(false);

        downloadContainer.setTag("REMOVE_FROM_QUEUE");
    }

    private void showRemoveAssetButton() {
        downloadContainer.setVisibility(View.VISIBLE);
        tvDownloadText.setText(getActivity().getResources().getString(R.string.remove_asset_short));
        ivDownloadIcon.setImageResource(R.drawable.special_ic_button_9);

        setDownloadProgressVisibility(false);

        downloadContainer.setTag("REMOVE_ASSET");
    }

    private void hideDownloadButton() {
        downloadContainer.setVisibility(View.GONE);
    }

    private void disableDownloadButton() {
        downloadContainer.setEnabled(false);
        tvDownloadText.setAlpha(0.5f);
    }

    private void enableDownloadButton() {
        downloadContainer.setEnabled(true);
        tvDownloadText.setAlpha(1.0f);
    }

    private void setDownloadProgress(double progress) {
        // Rounds down, so 42.9 percent shows as 42.
        downloadProgressBar.setProgress((int) Math.floor(progress));
    }

    private void setDownloadProgressVisibility(boolean visibile) {
        if (visibile) {
            downloadProgressBar.setVisibility(View.VISIBLE);
        } else {
            downloadProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Slots are numbered 1 and 2; any other number is ignored.
     */
    private void showReview(int review, boolean isVisible) {

        int visibility = isVisible ? View.VISIBLE : View.GONE;

        if (review == 1) {
            reviewDice1.setVisibility(visibility);
            reviewText1.setVisibility(visibility);
        } else if (review == 2) {
            reviewDice2.setVisibility(visibility);
            reviewText2.setVisibility(visibility);
        }
    }

    private void showTrailerButton() {
        trailerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Dimming does not hide the trailer; only updateTrailerButton shows it.
     */
    private void disableTrailerButton() {
        trailerContainer.setEnabled(false);
        tvTrailerText.setAlpha(0.5f);
    }

    private void enableTrailerButton() {
        trailerContainer.setEnabled(true);
        tvTrailerText.setAlpha(1.0f);
    }

    private void showFavoriteButton() {
        favoriteContainer.setVisibility(View.VISIBLE);
    }

    private void hideFavoriteButton() {
        favoriteContainer.setVisibility(View.GONE);
    }

    private void disableFavoriteButton() {
        favoriteContainer.setEnabled(false);
        tvFavoriteText.setAlpha(0.5f);
    }

    private void enableFavoriteButton() {
        favoriteContainer.setEnabled(true);
        tvFavoriteText.setAlpha(1.0f);
    }

    // -- Other Logic
    private void initPollTimerUpdater() {
        // Any running timer is stopped first so repeated resumes never run two timers at once.
        stopPollTimer();

        timer = new Timer();
        // Timer tasks run on a background thread, so each tick moves onto the UI thread before
        // touching views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(() -> tick());
            }

            private void tick() {
                updateDownloadButton();
            }
        }, 0L, 500L);
    }

    private void stopPollTimer() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot take new tasks, so the field is set to null and
            // initPollTimerUpdater builds a new one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void purchaseClickListenerLogic(int fenroroId, int purchaseType) {
        // For a user login, a purchase restriction or an age rating above the limit first shows a
        // confirm dialog whose success starts the purchase; otherwise hinted buttons are dimmed
        // and the purchase starts at once. Without a login, a successful login only records the
        // type, and the purchase continues in customerDetailsDataSuccessToLoad when customer data
        // next arrives.
        if (Settings.isLoggedInByUser()) {
            if (presenter.isPurchaseRestrictionEnabled()) {
                String text = purchaseType == 1 ? getFenroroString("", 2131820774)
                        : getFenroroString("", 2131820775);
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(text,
                        getFenroroString("", R.string.continue_btn), getFenroroString("", R.string.ok_btn));
                confirmDialog.setCallback(confirmDialogCallbackStartPurchase(confirmDialog, purchaseType));
                confirmDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
            } else if (presenter.getAgeRestriction() < assetDetail.originalRating) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getFenroroString("", R.string.age_restrictions_title),
                        getFenroroString("", R.string.age_restrictions_content), getFenroroString("", R.string.ok_btn));
                confirmDialog.setCallback(confirmDialogCallbackStartPurchase(confirmDialog, purchaseType));
                confirmDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
            } else {
                // Only buttons hinted by the arguments are dimmed, so a double tap cannot start a
                // second purchase activity.
                if (preIsBuyable) {
                    disableBuyButton();
                }

                if (preIsRentable) {
                    disableRentButton();
                }
                startPurchaseActivity(fenroroId, purchaseType);
            }
        } else {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            LogInDialog loginDialog = new LogInDialog();
            loginDialog.setLoginCallback(new LogInDialog.LoginCallback() {
                @Override
                public void success() {
                    if (preIsBuyable) {
                        disableBuyButton();
                    }

                    if (preIsRentable) {
                        disableRentButton();
                    }

                    purchaseAwaitingDataType = purchaseType;

                    loginDialog.dismiss();
                }

                @Override
                public void failed() {
                    cancel();
                }

                @Override
                public void cancel() {
                }
            });

            loginDialog.show(fragmentManager, "login_dialog");
        }
    }

    private void startPurchaseActivity(int fenroroId, int purchaseType) {
        // Started from the fragment so the result returns to this fragment's onActivityResult
        // under the same request code; the cached customer data is passed along as it is at this
        // moment.
        startActivityForResult(PurchaseDialogActivity.getStartActivityIntent(fenroroId, getActivity(), customerAssetDetail, purchaseType),
                14852); //purchase
    }

    /**
     * Confirming dims the hinted buttons, starts the purchase and closes the dialog; cancelling
     * only closes it, and failure does nothing.
     */
    private ConfirmDialog.ConfirmDialogCallback confirmDialogCallbackStartPurchase(final ConfirmDialog confirmDialog, final int purchaseType) {
        return new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void success() {
                if (preIsBuyable) {
                    disableBuyButton();
                }

                if (preIsRentable) {
                    disableRentButton();
                }
                startPurchaseActivity(fenroroId, purchaseType);
                confirmDialog.dismiss();
            }

            @Override
            public void failed() {

            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        };
    }

    /**
     * Confirming starts the player without the offline extra that onPlayButtonClicked adds for
     * completed downloads.
     */
    private void showAgeRestrictionDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getFenroroString("", R.string.age_restrictions_title),
                getFenroroString("", R.string.age_restrictions_content), getFenroroString("", R.string.ok_btn));
        confirmDialog.setCallback(new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void success() {
                Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
                intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", fenroroId);
                intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);

                getActivity().startActivity(intent);

                confirmDialog.dismiss();
            }

            @Override
            public void failed() {
            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
    }

    public void reloadData() {
        // When the login state differs from the snapshot taken at the last pause, the buttons
        // return to a dimmed starting layout and both cached models are dropped, which forces the
        // reload below.
        if (isAuthenticated != Settings.isAuthenticated()) {
            disableRentButton();
            disableBuyButton();
            disableTrailerButton();
            disablePlayButton();
            disableFavoriteButton();

            showRentButton();
            showBuyButton();

            hidePlayButton();
            hideDownloadButton();

            isFavorited(false);
            showFavoriteButton();
            customerAssetDetail = null;
            assetDetail = null;
        }

        // A reload also happens when no customer data is cached or the cached data belongs to a
        // different asset id.
        if (customerAssetDetail == null || customerAssetDetail.fenroroId != fenroroId) {
            presenter.loadData(fenroroId);
        }
    }
}
