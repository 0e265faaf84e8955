/*
 * Gathers the data for the purchase dialog and carries out a purchase, always reporting back
 * through PurchaseDialogView. Both load methods run their requests in parallel with Observable.zip
 * and merge asset detail, customer detail and customer sites into one PurchaseData. doPurchase
 * sends the purchase and then fetches the customer detail again to refresh the availability flags.
 * Network work runs on the io scheduler and every view callback arrives on the Android main
 * thread. The constructor injects the three collaborators before any other method can use them.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.support.v4.app.FragmentManager;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroApiModelWrapper;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PurchaseDialogPresenter{
    private PurchaseDialogView view;
    /**
     * Holds the subscription from the latest load call; each call to either load method replaces
     * it.
     */
    private Subscription loadPriceModelSubscription;
    @Inject
    KioskIdProvider kioskIdProvider;
    @Inject
    ISessionManager sessionManager;
    @Inject
    EstManager estManager;

    public PurchaseDialogPresenter(PurchaseDialogView view){
        // Must run first: the load and purchase methods read the injected fields, and they are
        // null until injection.
        Injector.inject(this);
        this.view = view;
    }

    /**
     * Uses the caller's customerAssetDetail, so only the asset detail and the sites are fetched;
     * zip emits once both requests have produced a value, and an error from either one goes to
     * failedToLoadPriceModel.
     */
    public void loadPriceModel(final int assetId, final CustomerAssetDetail customerAssetDetail){
        // The kiosk id and session ticket are read right away on the calling thread when the
        // requests are built, not later on the io thread.
        loadPriceModelSubscription = Observable.zip(
        FenroroApiModelWrapper.doAssetDetailRequest(kioskIdProvider.get(), assetId),
        FenroroApiModelWrapper.doMovieSiteRequest(sessionManager.getSessionTicket()),
        (assetDetail, customerSites) ->{
            // The zip function dereferences customerAssetDetail, so a null argument throws here
            // and the throw reaches the view as failedToLoadPriceModel.
            Timber.d(customerAssetDetail.toString());
            Timber.d(assetDetail.toString());

            PurchaseData purchaseData = new PurchaseData();
            purchaseData.setFenroroId(assetDetail.fenroroId);
            purchaseData.setAssetTitle(assetDetail.title);
            purchaseData.setBlocked(customerAssetDetail.blockedOnDevice);
            purchaseData.setAssetFormatPrice(assetDetail.formatPrice);
            purchaseData.setContainsMovieStream(assetDetail.containsMovieStream);
            purchaseData.setActive(customerAssetDetail.isActive);
            purchaseData.setBuyable(customerAssetDetail.isBuyable);
            purchaseData.setRentable(customerAssetDetail.isRentable);
            purchaseData.setLastRentedDateInEpoch(customerAssetDetail.purchaseDate);
            purchaseData.setCustomerSites(customerSites);

            return purchaseData;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(purchaseData -> view.successToLoadPriceModel(purchaseData),
                e -> view.failedToLoadPriceModel(e));
    }

    /**
     * Loads the price model, retrieving the customerAssetDetail separately.
     */
    public void loadPriceModelWithCustomerDetail(final int assetId){
        // Same merge as loadPriceModel, but customer detail comes from a third parallel request
        // keyed by assetId.
        loadPriceModelSubscription = Observable.zip(
        FenroroApiModelWrapper.doAssetDetailRequest(kioskIdProvider.get(), assetId),
        FenroroApiModelWrapper.doMovieSiteRequest(sessionManager.getSessionTicket()),
        FenroroApiModelWrapper.doCustomerDetailRequest(sessionManager.getSessionTicket(), assetId),
        (assetDetail, customerSites, customerAssetDetail) ->{
            Timber.d(customerAssetDetail.toString());
            Timber.d(assetDetail.toString());

            PurchaseData purchaseData = new PurchaseData();
            purchaseData.setFenroroId(assetDetail.fenroroId);
            purchaseData.setAssetTitle(assetDetail.title);
            purchaseData.setBlocked(customerAssetDetail.blockedOnDevice);
            purchaseData.setAssetFormatPrice(assetDetail.formatPrice);
            purchaseData.setContainsMovieStream(assetDetail.containsMovieStream);
            purchaseData.setActive(customerAssetDetail.isActive);
            purchaseData.setBuyable(customerAssetDetail.isBuyable);
            purchaseData.setRentable(customerAssetDetail.isRentable);
            purchaseData.setLastRentedDateInEpoch(customerAssetDetail.purchaseDate);
            purchaseData.setCustomerSites(customerSites);

            return purchaseData;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(purchaseData -> view.successToLoadPriceModel(purchaseData),
                e -> view.failedToLoadPriceModel(e));
    }

    /**
     * Requires selectedSite and selectedFormatPrice to be set on purchaseData; otherwise the field
     * reads below throw on the calling thread before any request is sent.
     */
    public void doPurchase(PurchaseData purchaseData) {
        int kioskId = kioskIdProvider.get();
        final String sessionTicket = sessionManager.getSessionTicket();
        final int fenroroId = purchaseData.getFenroroId();
        int siteId = purchaseData.selectedSite.siteId;
        int price = purchaseData.selectedFormatPrice.price;
        // Maps the numeric format code to a label: 1 gives "SD", 2 gives "HD", and any other
        // value, for example 3, gives "unknown".
        String format = purchaseData.selectedFormatPrice.format
                == 1 ? "SD" :
                purchaseData.selectedFormatPrice.format
                        == 2 ? "HD" : "unknown";
        // Same mapping for the purchase type: 1 gives "rent", 2 gives "buy", anything else
        // "unknown".
        String purchaseType = purchaseData.selectedFormatPrice.purchaseType
                == 1 ? "rent" :
                purchaseData.selectedFormatPrice.purchaseType
                        == 2 ? "buy" : "unknown";

        Timber.d(purchaseData.toString());

        // After the purchase, the customer detail is fetched again by fenroroId. The session
        // ticket is re-read at that point, not taken from the value captured above.
        FenroroApplication.get().getFenroroApi().purchase(sessionTicket,
                fenroroId, kioskId, siteId, price, format, purchaseType)
                .flatMap((Func1<Boolean, Observable<CustomerAssetDetail>>) b -> FenroroApiModelWrapper
                        .doCustomerDetailRequest(sessionManager.getSessionTicket(), fenroroId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customerAssetDetail -> {
                    // Only these three flags are refreshed, on the same purchaseData object the
                    // caller passed in; all other fields keep their values.
                    purchaseData.setActive(customerAssetDetail.isActive);
                    purchaseData.setBuyable(customerAssetDetail.isBuyable);
                    purchaseData.setRentable(customerAssetDetail.isRentable);

                    view.purchaseSuccessful(purchaseData);
                }, e -> view.purchaseFailed(e));
    }

    /**
     * Function is used to start downloading the asset.
     */
    public void startDownload(int assetId, FragmentManager fragmentManager) {
        // Hands the download to the injected EstManager together with the fragment manager it
        // needs.
        estManager.startDownload(assetId, fragmentManager,true);
    }
}
