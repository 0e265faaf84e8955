/*
 * Runs the multi-step purchase dialog. It reads the asset id, the purchase type and an optional
 * customer detail from the start intent and asks PurchaseDialogPresenter for the price model in
 * onResume. It then swaps fragments into content_dialog in answer to the presenter's
 * PurchaseDialogView callbacks and each fragment's listener calls. purchaseData, set when loading
 * succeeds, is the shared state that later steps fill in (selectedFormatPrice, selectedSite)
 * before doPurchase. A blocked asset ends at AssetBlockedFragment. Otherwise the path runs through
 * format choice (after a device-availability step when there is no stream), then site choice or a
 * direct purchase, then PurchaseConfirmFragment. The spinner and the outside-tap dismissal setting
 * are switched together, so an outside tap cannot close the dialog while a request runs.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetFormatPrice;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerSite;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.userInterface.BaseActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;

public class PurchaseDialogActivity extends BaseActivity implements SiteChooserFragment.SiteChooserListener,
                                                                    FormatChooserFragment.FormatChooserListener,
                                                                    TermsAndAgreementsFragment.BackButtonListener,
                                                                    PurchaseConfirmFragment.PurchaseConfirmListener,
                                                                    PurchaseDialogView,
                                                                    DeviceAvailabilityFragment.DeviceConfirmListener,
                                                                    PurchaseBlockedFragment.BlockedConfirmListener,
                                                                    AssetBlockedFragment.AssetBlockedConfirmListener{

    /**
     * Defaults to -1 when the extra is missing; used for the price load and for playback.
     */
    private int fenroroId;
    /**
     * Forwarded to FormatChooserFragment and DeviceAvailabilityFragment.
     */
    private int purchaseType;
    private PurchaseDialogPresenter presenter;
    /**
     * May be null; whether it is null decides which presenter load method runs.
     */
    private CustomerAssetDetail customerAssetDetail;
    /**
     * Null until successToLoadPriceModel; onResume treats null as not yet loaded.
     */
    private PurchaseData purchaseData;

    @BindView(R.id.loading_spinner)
    FrameLayout loadingSpinner;

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static Intent getStartActivityIntent(int fenroroId, Context context, CustomerAssetDetail customerAssetDetail, int purchaseType) {
        Intent intent = new Intent(context, PurchaseDialogActivity.class);
        intent.putExtra("no.fenroro.tvoveralt.rental.fenroro.id", fenroroId);
        intent.putExtra("no.fenroro.tvoveralt.rental.purchaseData.type", purchaseType);
        intent.putExtra("no.fenroro.tvoveralt.rental.customer.data", customerAssetDetail);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_dialog);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        fenroroId = extras.getInt("no.fenroro.tvoveralt.rental.fenroro.id", -1);
        purchaseType = extras.getInt("no.fenroro.tvoveralt.rental.purchaseData.type", -1);
        customerAssetDetail = extras.getParcelable("no.fenroro.tvoveralt.rental.customer.data");
        // The presenter gets this activity as its PurchaseDialogView and reports results through
        // the callbacks below.
        presenter = new PurchaseDialogPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while purchaseData is null, so returning from the player does not reload; a
        // failed load leaves it null and the next resume retries.
        if (purchaseData == null) {
            // Blocks dismissal by outside tap until the load answers.
            setFinishOnTouchOutside(false);
            if (customerAssetDetail == null)
                presenter.loadPriceModelWithCustomerDetail(fenroroId);
            else
                presenter.loadPriceModel(fenroroId, customerAssetDetail);
        }
    }

    @Override
    public void successToLoadPriceModel(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;

        setFinishOnTouchOutside(true);
        loadingSpinner.setVisibility(View.GONE);
        // Any non-null isBlocked routes to AssetBlockedFragment; the check is on presence, not on
        // the value.
        if (purchaseData.isBlocked != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Every step uses the same container and the tag "DIALOG", so each replace leaves
            // exactly one step on screen.
            transaction.replace(R.id.content_dialog, AssetBlockedFragment.getInstance(), "DIALOG");
            transaction.commit();
        }
        else {
            // With a stream, format choice comes first; without one, DeviceAvailabilityFragment
            // asks first and its yes leads to format choice.
            if (purchaseData.containsMovieStream) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_dialog, FormatChooserFragment.getInstance(purchaseType, purchaseData), "DIALOG");
                transaction.commit();
            }
            else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_dialog, DeviceAvailabilityFragment.getInstance(purchaseType, purchaseData), "DIALOG");
                transaction.commit();
            }
        }
    }

    @Override
    public void failedToLoadPriceModel(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void purchaseSuccessful(PurchaseData purchaseData) {
        // Fragment and view changes are posted to the UI thread, so the presenter may call this
        // from any thread.
        runOnUiThread(() -> {
            // The caller receives the updated purchaseData under the key "purchaseData" when this
            // activity finishes.
            setResult(Activity.RESULT_OK, new Intent().putExtra("purchaseData", purchaseData));
            setFinishOnTouchOutside(true);
            loadingSpinner.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_dialog, PurchaseConfirmFragment.getInstance(purchaseData), "DIALOG");
            transaction.commit();
        });
    }

    @Override
    public void purchaseFailed(Throwable e) {
        runOnUiThread(() -> {
            setFinishOnTouchOutside(true);
            loadingSpinner.setVisibility(View.GONE);
        });
    }

    @Override
    public void selectedFormat(int formatChosen) {
        /* Find format price for purchase type and format kind */
        for (AssetFormatPrice price : purchaseData.assetFormatPrice) {
            // Maps formatChosen to (purchaseType, format): 1→(1,1), 2→(1,2), 3→(2,1), 4→(2,2). For
            // example, 4 picks the first price with purchaseType 2 and format 2. The first match
            // wins, and with no match selectedFormatPrice keeps its previous value.
            if (formatChosen == 3 && price.purchaseType == 2 && price.format == 1) {
                purchaseData.selectedFormatPrice = price;
                break;
            } else if (formatChosen == 4 && price.purchaseType == 2 && price.format == 2) {
                purchaseData.selectedFormatPrice = price;
                break;
            } else if (formatChosen == 1 && price.purchaseType == 1 && price.format == 1) {
                purchaseData.selectedFormatPrice = price;
                break;
            } else if (formatChosen == 2 && price.purchaseType == 1 && price.format == 2) {
                purchaseData.selectedFormatPrice = price;
                break;
            }
        }

        // With no customer sites the purchase cannot go ahead, so the blocked step is shown.
        if (purchaseData.customerSites.size() == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_dialog, PurchaseBlockedFragment.getInstance(), "DIALOG");
            transaction.commit();
        }
        else {
            // The first site is the default. With exactly one, the purchase starts at once; with
            // more, SiteChooserFragment lets selectedSite override it.
            purchaseData.selectedSite = purchaseData.customerSites.get(0);
            if (purchaseData.customerSites.size() > 1) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_dialog, SiteChooserFragment.getInstance(purchaseData), "DIALOG");
                transaction.commit();
            } else {
                // Locks outside taps and shows the spinner until purchaseSuccessful or
                // purchaseFailed resets them.
                setFinishOnTouchOutside(false);
                loadingSpinner.setVisibility(View.VISIBLE);
                presenter.doPurchase(purchaseData);
            }
        }
    }

    @Override
    public void selectedSite(CustomerSite selectedSite) {
        // The chosen site replaces the default set in selectedFormat before the purchase starts.
        purchaseData.selectedSite = selectedSite;
        setFinishOnTouchOutside(false);
        loadingSpinner.setVisibility(View.VISIBLE);
        presenter.doPurchase(purchaseData);
    }

    @Override
    public void openTermsModal() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_dialog, TermsAndAgreementsFragment.getInstance(), "DIALOG");
        transaction.commit();
    }

    @Override
    public void onButtonWatchAsset(PurchaseData purchaseData) {
        Intent intent = new Intent(this, VodPlayerActivity.class);
        // Plays the feature, not the trailer, for the fenroroId the activity was started with.
        intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", fenroroId);
        intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);
        startActivity(intent);
    }

    @Override
    public void onButtonDownload(PurchaseData purchaseData) {
        // Hides the window rather than finishing at once, so the activity and its fragment manager
        // remain while the download starts.
        presenter.startDownload(purchaseData.fenroroId, getSupportFragmentManager());
        setVisible(false);
        NetworkState.ConnectionType ct = NetworkState.connectionType(getApplicationContext());
        // Finishes unless on a mobile connection where 3G is not allowed or a warning is on. For
        // example, MOBILE with isAllow3G true and isWarn false finishes, while MOBILE with isWarn
        // true stays alive but hidden.
        if ((ct.equals(NetworkState.ConnectionType.MOBILE) && Settings.isAllow3G && !Settings.isWarn) || !ct.equals(NetworkState.ConnectionType.MOBILE))
            this.finish();
    }

    @Override
    public void onButtonWatchLater() {
        this.finish();
    }

    @Override
    public void onButtonDeviceAvailabilityYes(PurchaseData purchaseData) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Confirming device availability continues to format choice, the same step the stream path
        // starts with.
        transaction.replace(R.id.content_dialog, FormatChooserFragment.getInstance(purchaseType, purchaseData), "DIALOG");
        transaction.commit();
    }

    @Override
    public void onButtonDeviceAvailabilityNo() {
        // Declining, or acknowledging either blocked step below, ends the dialog with no result
        // set.
        PurchaseDialogActivity.this.finish();
    }

    @Override
    public void onButtonPurchaseBlockedOk() {
        PurchaseDialogActivity.this.finish();
    }

    @Override
    public void onButtonAssetBlockedOk() {
        PurchaseDialogActivity.this.finish();
    }

    @Override
    public void onButtonTermsBack() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // openTermsModal replaced the format step, so going back rebuilds it from the same
        // purchaseType and purchaseData.
        transaction.replace(R.id.content_dialog, FormatChooserFragment.getInstance(purchaseType, purchaseData), "DIALOG");
        transaction.commit();
    }
}
