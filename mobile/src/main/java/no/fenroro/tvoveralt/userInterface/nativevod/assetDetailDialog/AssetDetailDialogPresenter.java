/*
 * Presenter for the asset detail dialog that turns API and download-manager results into calls on
 * an AssetDetailDialogView. The constructor injects dependencies and then listens for purchase
 * events, refetching customer details for the purchased id. loadData combines the asset request
 * with the customer request and pushes one merged result to the view. Favorite requests are
 * tracked in their own fields and cancelled by onPaused, while the purchase and loadData
 * subscriptions live in comSub until onStop. Download actions delegate to estManager and then ask
 * the view to redraw its download button.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;
import rx.functions.Functions;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import debug.log.Logger;

import java.util.Arrays;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.FenroroApiModelWrapper;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;

public class AssetDetailDialogPresenter {

    @Inject
    KioskIdProvider kioskIdProvider;

    @Inject
    ISessionManager sessionManager;

    @Inject
    Observable<PurchaseEvent> purchaseEventObservable;

    @Inject
    EstManager estManager;

    @Inject
    AgeRestrictionModel ageRestrictionModel;

    @Inject
    BuyRestrictionModel buyRestrictionModel;

    private Subscription removeRequestSub;
    private Subscription addRequestSub;
    private CompositeSubscription comSub;

    private AssetDetailDialogView view;

    public AssetDetailDialogPresenter(AssetDetailDialogView view) {
        // Injection must happen first: purchaseEventObservable is used on the next statements and
        // is null until filled.
        Injector.inject(this);
        this.view = view;
        this.comSub = new CompositeSubscription();
        // Each purchase event starts a customer-detail request for that event's id; by flatMap
        // semantics an error from any inner request ends this whole subscription after printing
        // the trace.
        Subscription customerSub = purchaseEventObservable.flatMap(purchaseEvent ->
            getCustomerAssetDetailObservable(purchaseEvent.fenroroId)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(customerAssetDetail -> {
            view.customerDetailsDataSuccessToLoad(customerAssetDetail);
        }, Throwable::printStackTrace);
        comSub.add(customerSub);
    }

    public void loadData(int fenroroId) {

        Observable<AssetDetail> assetDetailObservable = FenroroApiModelWrapper.doAssetDetailRequest(kioskIdProvider.get().intValue(), fenroroId);
        // A failed customer detail request yields null so the asset details still load
        Observable<CustomerAssetDetail> customerAssetDetailObservable = getCustomerAssetDetailObservable(fenroroId).onErrorReturn(throwable -> null);

        // Mutates the asset in place, attaching the customer detail, which is null when that
        // request failed.
        Func2<AssetDetail, CustomerAssetDetail, AssetDetail> mergedObservableFunc = (assetDetail, customerAssetDetail) -> {
            assetDetail.setCustomerAssetDetail(customerAssetDetail);
            return assetDetail;
        };

        // combineLatest emits only after both sources have emitted, so if each request emits once
        // the view gets one merged AssetDetail. The raw Observable type is why the subscriber
        // below casts.
        Observable assetDetailMergeObservable = Observable.combineLatest(Arrays.asList(assetDetailObservable, customerAssetDetailObservable),
                Functions.fromFunc(mergedObservableFunc));

        Subscription assetDetailSub = assetDetailMergeObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(assetDetailO -> {
                    AssetDetail assetDetail = (AssetDetail) assetDetailO;
                    // TV shows get an episode tab and lose the buy, rent and play buttons before
                    // the shared fields are filled in.
                    if(assetDetail.isTvShow()) {
                        view.addEpisodeTabToView();
                        view.hideBuyRentPlayButtons();
                    }
                    view.assetDetailDataSuccessToLoad(assetDetail);
                    view.updateCoverTitle(assetDetail.title);
                    view.addPriceToView(assetDetail.formatPrice);
                    view.addReviewsToView(assetDetail.reviews);
                    view.updateTrailerButton(assetDetail);
                    view.addGenresToView(assetDetail.getGenres());
                    // A null customer detail is reported differently by login state: authenticated
                    // users see a load failure, others the not-authenticated state.
                    if(assetDetail.getCustomerAssetDetail() == null) {
                        if(Settings.isAuthenticated()) view.customerDetailsDataFailedToLoad();
                        else view.userNotAuthenticated();
                    }
                    else {
                        view.customerDetailsDataSuccessToLoad(assetDetail.getCustomerAssetDetail());
                    }
                }, e -> {
                    view.assetDetailDataFailedToLoad();
                    ((Throwable) e).printStackTrace();
                });

        comSub.add(assetDetailSub);
    }

    public boolean isDownloading(int fenroroId) {
        // The && short-circuit calls getAssetStatus only for ids the helper already contains.
        return estManager.getAssetStatusHelper().containsAssetId(fenroroId)
                && estManager.getAssetStatusHelper().getAssetStatus(fenroroId).isDownloading();
    }

    public boolean isCompleted(int fenroroId) {
        return estManager.getAssetStatusHelper().getAssetStatus(fenroroId).isFinishDownloaded();
    }

    public boolean isQueued(int fenroroId) {
        return estManager.getAssetStatusHelper().getAssetStatus(fenroroId).isQueued();
    }

    public boolean isStopped(int fenroroId) {
        return estManager.getAssetStatusHelper().getAssetStatus(fenroroId).isStopped();
    }

    private Observable<CustomerAssetDetail> getCustomerAssetDetailObservable(int fenroroId) {
        return FenroroApiModelWrapper.doCustomerDetailRequest(sessionManager.getSessionTicket(), fenroroId);
    }

    public void addFavorite(int fenroroId) {
        // Reassigning addRequestSub keeps only the latest add request, so onPaused can cancel just
        // that one.
        addRequestSub = FenroroApiModelWrapper.doFavoriteAddRequest(sessionManager.getSessionTicket(), fenroroId, kioskIdProvider.get().intValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    Logger.log(String.format("addFavorite(fenroroId=%s) bool: %s", fenroroId, aBoolean));
                    // A true result means the add succeeded and the asset is now a favorite; false
                    // leaves it not a favorite.
                    if(aBoolean) {
                        view.updateIsFavorite(true);
                    }
                    else {
                        view.updateIsFavorite(false);
                    }
                }, e -> e.printStackTrace());
    }

    public void removeFavorite(int fenroroId) {
        removeRequestSub = FenroroApiModelWrapper.doFavoriteRemoveRequest(sessionManager.getSessionTicket(), fenroroId, kioskIdProvider.get().intValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    Logger.log(String.format("removeFavorite(fenroroId=%s) bool: %s", fenroroId, aBoolean));
                    // The mapping is the reverse of addFavorite: true means removal succeeded, so
                    // the asset is no longer a favorite.
                    if(aBoolean) {
                        view.updateIsFavorite(false);
                    }
                    else {
                        view.updateIsFavorite(true);
                    }
                }, e -> e.printStackTrace());
    }

    public void onPaused() {
        // Only the favorite requests are cancelled here; the purchase listener and loadData
        // results keep running until onStop.
        if(addRequestSub != null) addRequestSub.unsubscribe();
        if(removeRequestSub != null) removeRequestSub.unsubscribe();
    }

    public void onStop() {
        // clear() unsubscribes everything but keeps the composite usable, so a later loadData can
        // still add to it. The constructor's purchase listener is not recreated.
        if(comSub != null) comSub.clear();
    }


    public void startDownloading(int assetId) {
        estManager.startDownload(assetId);
        view.updateDownloadButton();
    }

    /**
     * Resuming uses the same startDownload call as a fresh start.
     */
    public void resumeDownload(int assetId) {
        estManager.startDownload(assetId);
        view.updateDownloadButton();
    }

    public void pauseDownload(int assetId) {
        estManager.stopDownload(assetId);
        view.updateDownloadButton();
    }

    public void removeAsset(int assetId) {
        // The download is stopped before its id is deleted, so no transfer keeps running for a
        // removed asset.
        estManager.stopDownload(assetId);
        estManager.deleteAssetId(assetId);
        view.updateDownloadButton();
    }

    public void removeAssetFromDownloadQueue(int assetId) {
        // Only deletes the id, without stopping a download first.
        estManager.deleteAssetId(assetId);
        view.updateDownloadButton();
    }

    public int getAgeRestriction() {
        return ageRestrictionModel.getRestriction().age;
    }


    public boolean isPurchaseRestrictionEnabled() {
        return buyRestrictionModel.getBuyRestriction();
    }

}
