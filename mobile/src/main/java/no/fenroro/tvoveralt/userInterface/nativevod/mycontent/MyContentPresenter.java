/*
 * Loads the signed-in user's rented, bought, favourite and purchase-history titles and turns each
 * API response into a list of CategoryAsset. It zips the four lists into one map keyed by section
 * name and hands that map to the view on the Android main thread. A user who is not authenticated
 * gets userIsAuthorized(false) and no request is made. The session manager is injected in the
 * constructor before any load, and the subscription is kept so that onPause can cancel a load that
 * is still running.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.mycontent;

import rx.functions.Func4;
import rx.Observable;
import rx.internal.operators.OperatorZip;
import rx.internal.util.ScalarSynchronousObservable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Active;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.FavoriteList;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PurchaseHistory;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MyContentPresenter {
    private MyContentView view;
    /**
     * Each loadAllData call overwrites this field, so onPause cancels only the most recent load.
     */
    private Subscription loadDataSubscription;

    @Inject
    ISessionManager sessionManager;

    public MyContentPresenter(MyContentView view) {
        this.view = view;
        // Fills sessionManager, which every API call in loadAllData reads for the session ticket.
        Injector.inject(this);
    }

    public void loadAllData() {
        // The check reads the static Settings flag, not the injected session manager.
        if (!Settings.isAuthenticated()) {
            view.userIsAuthorized(false);
        } else {
            view.showLoadingSpinner(true);

            FenroroAPI fenroroApi = FenroroApplication.get().getFenroroApi();

            // Each source maps its response through a converter. onErrorReturn turns any failure,
            // whether network or conversion, into an empty list, so one failing section does not
            // end the zip. That section is simply left out of the map.
            final Observable<ArrayList<CategoryAsset>> RENTED_OBSERVABLE =
                    fenroroApi.getRentedPurchases(sessionManager.getSessionTicket())
                            .flatMap(this::convertActiveToLocalModelObservable)
                            .onErrorReturn(throwable -> new ArrayList<>());

            final Observable<ArrayList<CategoryAsset>> BOUGHT_OBSERVABLE =
                    fenroroApi.getBoughtPurchases(sessionManager.getSessionTicket(), -1)
                            .flatMap(this::convertActiveToLocalModelObservable)
                            .onErrorReturn(throwable -> new ArrayList<>());

            final Observable<ArrayList<CategoryAsset>> FAVORITES_OBSERVABLE =
                    fenroroApi.getFavoriteList(sessionManager.getSessionTicket(), 0, "")
                            .flatMap(this::convertFavoriteToLocalModelObservable)
                            .onErrorReturn(throwable -> new ArrayList<>());

            final Observable<ArrayList<CategoryAsset>> HISTORY_OBSERVABLE =
                    fenroroApi.getPurchaseHistory(sessionManager.getSessionTicket())
                            .flatMap(this::convertPurchaseHistoryToLocalModelObservable)
                            .onErrorReturn(throwable -> new ArrayList<>());

            // Zip function: it adds a key only for a non-empty list, so the view may get an empty
            // map. Example: if rented is empty and favorites holds one "movie" and one "series",
            // the result has only "Bought" (if any), "FavoriteMovies", "FavoriteSeries" and
            // "PurchaseHistory" (if any).
            Func4 onNextAction = (Func4<ArrayList<CategoryAsset>, ArrayList<CategoryAsset>,
                    ArrayList<CategoryAsset>, ArrayList<CategoryAsset>, Map>)
                    (rented, bought, favorites, history) -> {
                        Map<String, ArrayList<CategoryAsset>> assets = new HashMap<>();

                        if (!rented.isEmpty()) {
                            assets.put("Rented", rented);
                        }
                        if (!bought.isEmpty()) {
                            assets.put("Bought", bought);
                        }
                        if (!favorites.isEmpty()) {
                            ArrayList<CategoryAsset> favoriteMovies = new ArrayList<>();
                            ArrayList<CategoryAsset> favoriteSeries = new ArrayList<>();

                            // Favourites are split by type. Both "season" and "series" go to
                            // FavoriteSeries, and any other type is dropped from the map.
                            for (CategoryAsset asset : favorites) {
                                if (asset.type.equals("movie")) {
                                    favoriteMovies.add(asset);
                                } else if (asset.type.equals("season") || asset.type.equals("series")) {
                                    favoriteSeries.add(asset);
                                }
                            }

                            // If every favourite has some other type, favorites is non-empty but
                            // neither favourite key is added.
                            if (!favoriteMovies.isEmpty()) {
                                assets.put("FavoriteMovies", favoriteMovies);
                            }
                            if (!favoriteSeries.isEmpty()) {
                                assets.put("FavoriteSeries", favoriteSeries);
                            }
                        }
                        if (!history.isEmpty()) {
                            assets.put("PurchaseHistory", history);
                        }

                        return assets;
                    };

            // The scalar observable emits the array of four sources once. OperatorZip subscribes
            // to each source and calls onNextAction when all four have emitted. Each converter
            // emits a single list and then completes, so the map is delivered at most once.
            // subscribeOn moves the subscription work to the io scheduler, and observeOn makes the
            // view callbacks run on the main thread.
            loadDataSubscription =
                    ScalarSynchronousObservable.create(new Observable[]{RENTED_OBSERVABLE,
                            BOUGHT_OBSERVABLE,
                            FAVORITES_OBSERVABLE,
                            HISTORY_OBSERVABLE})
                    .lift(new OperatorZip(onNextAction))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            loadedData -> {
                                // The spinner is hidden before the data is handed over, so the
                                // view can show its content in dataLoaded.
                                view.showLoadingSpinner(false);
                                view.dataLoaded((Map<String, ArrayList<CategoryAsset>>) loadedData);
                            },
                            e -> {
                                // The sources replace their own errors, so this path mostly covers
                                // exceptions thrown in the zip function. The error is only logged,
                                // and the view gets no dataLoaded call.
                                view.showLoadingSpinner(false);
                                ((Throwable) e).printStackTrace();
                            }
                    );
        }
    }

    /**
     * Builds the list lazily: the loop runs only when the zip subscribes. It emits one list and
     * then completes, and an empty input gives an empty list. This converter also copies the
     * active flag and purchase type. The two dates are converted only when present; otherwise
     * CategoryAsset keeps its default.
     */
    private Observable<ArrayList<CategoryAsset>> convertActiveToLocalModelObservable(List<Active.Data.Asset> assets) {

        return Observable.create((Observable.OnSubscribe<ArrayList<CategoryAsset>>) subscriber -> {
            ArrayList<CategoryAsset> categoryAssets = new ArrayList<>();
            for (Active.Data.Asset asset : assets) {
                CategoryAsset categoryAsset = new CategoryAsset();
                categoryAsset.fenroroId = asset.fenroroId;
                categoryAsset.title = asset.title;
                categoryAsset.originalTitle = asset.originalTitle;
                categoryAsset.imageUrl = asset.imageUrl;
                categoryAsset.type = asset.type;
                categoryAsset.isRentable = asset.rentable;
                categoryAsset.isBuyable = asset.buyable;
                categoryAsset.isActive = asset.isActive;
                categoryAsset.purchaseType = asset.purchaseType;
                if (asset.purchaseDate != null) {
                    categoryAsset.purchaseDate = asset.purchaseDate.getDateTime();
                }
                if (asset.expiryDate != null) {
                    categoryAsset.expiryDate = asset.expiryDate.getDateTime();
                }
                categoryAssets.add(categoryAsset);
            }
            subscriber.onNext(categoryAssets);
            subscriber.onCompleted();
        });
    }

    /**
     * Copies only id, titles, image, type and the rentable and buyable flags. Unlike the rented
     * and bought converter, it sets no purchase or date fields. It emits one list and then
     * completes.
     */
    private Observable<ArrayList<CategoryAsset>> convertFavoriteToLocalModelObservable(List<FavoriteList.Data.Favorite> assets) {

        return Observable.create((Observable.OnSubscribe<ArrayList<CategoryAsset>>) subscriber -> {
            ArrayList<CategoryAsset> categoryAssets = new ArrayList<>();
            for (FavoriteList.Data.Favorite asset : assets) {
                CategoryAsset categoryAsset = new CategoryAsset();
                categoryAsset.fenroroId = asset.fenroroId;
                categoryAsset.title = asset.title;
                categoryAsset.originalTitle = asset.originalTitle;
                categoryAsset.imageUrl = asset.imageUrl;
                categoryAsset.type = asset.type;
                categoryAsset.isRentable = asset.rentable;
                categoryAsset.isBuyable = asset.buyable;
                categoryAssets.add(categoryAsset);
            }
            subscriber.onNext(categoryAssets);
            subscriber.onCompleted();
        });
    }

    /**
     * Maps history entries with the same subset of fields as the favourites converter. isActive,
     * purchaseType and the dates are left at their defaults. It emits one list and then completes.
     */
    private Observable<ArrayList<CategoryAsset>> convertPurchaseHistoryToLocalModelObservable(List<PurchaseHistory.Data.Purchase> assets) {

        return Observable.create((Observable.OnSubscribe<ArrayList<CategoryAsset>>) subscriber -> {
            ArrayList<CategoryAsset> categoryAssets = new ArrayList<>();
            for (PurchaseHistory.Data.Purchase asset : assets) {
                CategoryAsset categoryAsset = new CategoryAsset();
                categoryAsset.fenroroId = asset.fenroroId;
                categoryAsset.title = asset.title;
                categoryAsset.originalTitle = asset.originalTitle;
                categoryAsset.imageUrl = asset.imageUrl;
                categoryAsset.type = asset.type;
                categoryAsset.isRentable = asset.rentable;
                categoryAsset.isBuyable = asset.buyable;
                categoryAssets.add(categoryAsset);
            }
            subscriber.onNext(categoryAssets);
            subscriber.onCompleted();
        });
    }

    public void onPause() {
        // The field is null until the first authenticated load. Unsubscribing stops view callbacks
        // from a load that finishes after the pause.
        if (loadDataSubscription != null) {
            loadDataSubscription.unsubscribe();
        }
    }
}
