/*
 * Loads the VOD front page's data and hands it to a FrontView. The constructor keeps the view,
 * fills the injected fields and takes the API client. Three independent loaders follow: promotion
 * banners, the user's rented and bought content (only when signed in), and categories with their
 * assets. Each runs its network work on the io scheduler and delivers results on the Android main
 * thread. Only the promotion request keeps its Subscription, so only it is cancelled when it is
 * reloaded or when onPause is called.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.frontpage;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeTakeLastOne;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.FenroroApiModelWrapper;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Categories;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CategoryAssets;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PromotionBanner;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategorySorting;

public class FrontPresenter {
    @Inject
    KioskIdProvider kioskIdProvider;
    @Inject
    ISessionManager sessionManager;
    @Inject
    Observable<PurchaseEvent> purchaseEventObservable;
    @Inject
    AgeRestrictionModel ageRestrictionModel;
    @Inject
    BuyRestrictionModel buyRestrictionModel;

    private final FrontView frontView;
    private final FenroroAPI fenroroApi;
    private Subscription promotionRequestSub;

    public FrontPresenter(FrontView frontView) {
        this.frontView = frontView;
        // Injection must happen before any load method runs, because the session manager and kiosk
        // provider fields are null until then.
        Injector.inject(this);

        fenroroApi = FenroroApplication.get().getFenroroApi();
    }

    public void loadPromotionBanner() {
        // The spinner is switched on before the request, and both the success and the error
        // callbacks switch it off again.
        frontView.showLoadingSpinnerForPromotion(true);

        // Cancelling the earlier request stops a slower, older response from overwriting the newer
        // banner list.
        if (promotionRequestSub != null) {
            promotionRequestSub.unsubscribe();
        }

        promotionRequestSub = promotionRequest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                promotionBanners -> {
                    frontView.showLoadingSpinnerForPromotion(false);
                    frontView.updatePromotionBanner(promotionBanners);
                },
                throwable -> {
                    frontView.showLoadingSpinnerForPromotion(false);
                    throwable.printStackTrace();
                }
        );

    }

    public void onPause() {
        if (promotionRequestSub != null) {
            promotionRequestSub.unsubscribe();
        }
    }

    private Observable<List<PromotionBanner>> promotionRequest() {
        // Flattens the banner list, passes category banners through unchanged, fetches asset
        // detail for all others, then collects them back into one list. Because flatMap merges,
        // the results can arrive out of server order. An error in any detail request fails the
        // whole list and reaches the error callback.
        return FenroroApiModelWrapper.doPromotedAssetRequest(sessionManager.getSessionTicket(), kioskIdProvider.get()).flatMapIterable(promotionBanners ->
                promotionBanners
        ).flatMap(promotionBanner -> {
            // If it is category type, no need to call asset detail request
            if (promotionBanner.type.equals("category")) {
                return Observable.just(promotionBanner);
            }

            // Otherwise, need to call asset detail request
            return doAssetDetailForPromotion(promotionBanner);
        }).toList();
    }

    private Observable<PromotionBanner> doAssetDetailForPromotion(PromotionBanner promotionBanner) {
        // The detail is stored on the same banner object, which is then emitted, so the list built
        // in promotionRequest holds the original banners.
        return FenroroApiModelWrapper.doAssetDetailRequest(kioskIdProvider.get(), promotionBanner.fenroroId)
                .map(assetDetail -> {
                    promotionBanner.assetDetail = assetDetail;
                    return promotionBanner;
        });
    }

    public void loadMyContent() {
        // When the user is not authenticated no request is made, and the view is told that my
        // content is not available.
        if (Settings.isAuthenticated()) {
            FenroroApiModelWrapper.doRentAndBuyRequest(sessionManager.getSessionTicket())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    frontView::updateMyContent,
                    Throwable::printStackTrace);

        } else {
            frontView.myContentNotAvailable();
        }
    }

    public void loadCategories() {
        // Keeps only categories whose displayHint is "flatmenuwithbanners" and flattens their
        // sub-categories into local Category objects with empty asset lists. For each one it
        // fetches the assets, adds each asset into category.assets, and takes only the last
        // emission so the category is emitted once. For example, 3 assets give 3 adds and one
        // category. A failed asset fetch becomes an empty list; with nothing emitted, that
        // category is dropped from the final list. Errors from the category request itself are
        // only printed.
        fenroroApi.movieCategory(kioskIdProvider.get())
                .flatMapIterable(Categories::getMovieCategories)
                .filter(movieCategory -> movieCategory.displayHint.equals("flatmenuwithbanners"))
                .flatMapIterable(movieCategory -> movieCategory.categoryList)
                .map(transformResponseCategoryToLocalModel())
                .flatMap(category -> Observable.create(new OnSubscribeTakeLastOne<>(getCategoryAsset(kioskIdProvider.get(), String.valueOf(category.id))
                        .onErrorResumeNext(Throwable -> Observable.just(new ArrayList<CategoryAsset>()))
                        .flatMapIterable(categoryAssets -> categoryAssets)
                        .doOnNext(category.assets::add)))
                        .map(m -> category))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                frontView::addCategoriesToView,
                Throwable::printStackTrace);
    }

    private Func1<Categories.Data.Category, Category> transformResponseCategoryToLocalModel() {
        // Narrows the response id to int and starts an empty asset list, which the loader in
        // loadCategories fills in afterwards.
        return category -> {
            Category c = new Category();
            c.id = (int) category.id;
            c.title = category.title;
            c.assets = new ArrayList<>();
            return c;
        };
    }

    private Observable<List<CategoryAsset>> getCategoryAsset(int kioskId, String
            categoryId) {
        // Requests the category's assets unsorted, then flattens data.assets and maps each entry
        // to a local CategoryAsset before collecting them into a list.
        return fenroroApi.categoryAssets(kioskId, categoryId, CategorySorting.NONE).flatMapIterable(
                assetsResponseWrapper -> assetsResponseWrapper.data.assets
        ).map(transformResponseCategoryAssetToLocalModel()).toList();
    }


    private Func1<CategoryAssets.Data.Asset, CategoryAsset> transformResponseCategoryAssetToLocalModel() {
        // Copies display and purchase fields only; the response's rentable and buyable map to
        // isRentable and isBuyable.
        return asset -> {
            CategoryAsset categoryAsset = new CategoryAsset();
            categoryAsset.fenroroId = asset.fenroroId;
            categoryAsset.title = asset.title;
            categoryAsset.originalTitle = asset.originalTitle;
            categoryAsset.imageUrl = asset.imageUrl;
            categoryAsset.isRentable = asset.rentable;
            categoryAsset.isBuyable = asset.buyable;
            return categoryAsset;
        };

    }

    public int getAgeRestriction() {
        // Read from the model on each call, so it reflects the current restriction rather than the
        // one at construction.
        return ageRestrictionModel.getRestriction().age;
    }

    public boolean isPurchaseRestrictionEnabled() {
        return buyRestrictionModel.getBuyRestriction();
    }
}
