/*
 * Loads a series' seasons and a season's episodes from the API on an I/O thread and hands the
 * results to the view on the main thread. When the user is authenticated, the episodes are
 * enriched with the customer's purchase state through a second request that takes the episode ids.
 * Each PurchaseEvent from the injected observable runs that same enriched reload. Injection has to
 * finish in the constructor before the purchase subscription is built. onPause cancels the season
 * and episode loads but leaves the purchase subscription running. Download and delete calls are
 * passed straight to the EstManager.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.FenroroApiModelWrapper;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvEpisode;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvSeason;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;

public class AssetDetailDialogEpisodePresenter
{
    /**
     * Holds the latest season request so that onPause can cancel it.
     */
    private Subscription seriesSeasonRequestSub;
    private AssetDetailDialogEpisodeView view;
    /**
     * Holds the latest episode request; a new load cancels it first, so only one episode load is
     * live at a time.
     */
    private Subscription episodeSubscriber;
    /**
     * Created once in the constructor and never replaced, so purchase events are handled for the
     * whole life of the presenter.
     */
    private final Subscription purchaseEventSubscription;

    @Inject
    KioskIdProvider kioskIdProvider;

    @Inject
    ISessionManager sessionManager;

    @Inject
    EstManager estManager;

    @Inject
    AgeRestrictionModel ageRestrictionModel;

    @Inject
    BuyRestrictionModel buyRestrictionModel;

    @Inject
    Observable<PurchaseEvent> purchaseEventObservable;

    /**
     * Set by the doOnNext step in doEpisodePurchaseRetrieval and read later in that same chain,
     * after the episodes have been reduced to ids; this makes it the only link between the two
     * steps.
     */
    private ArrayList<TvEpisode> currentEpisodes;

    public AssetDetailDialogEpisodePresenter( AssetDetailDialogEpisodeView view )
    {
        // Must run first, since the subscription below dereferences purchaseEventObservable and
        // would otherwise meet a null field.
        Injector.inject( this );

        this.view = view;

        // Each purchase event reloads the episodes of event.fenroroId with purchase details merged
        // in, and passes the list to the view.
        purchaseEventSubscription = purchaseEventObservable.flatMap( new Func1<PurchaseEvent, Observable<ArrayList<TvEpisode>>>() {
            @Override
            public Observable<ArrayList<TvEpisode>> call( PurchaseEvent event )
            {
                return doEpisodePurchaseRetrieval( event.fenroroId );
            }
        } ).subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe( new Action1<ArrayList<TvEpisode>>() {
                @Override
                public void call( ArrayList<TvEpisode> tvEpisodes )
                {
                    view.updateSeasonsEpisodes( tvEpisodes );
                }
            }, new Action1<Throwable>() {
                @Override
                public void call( Throwable throwable )
                {
                    // Errors are only printed; by Rx rules an error ends this subscription, so
                    // purchase events that arrive after a failure trigger no reload.
                    throwable.printStackTrace();
                }
            } );
    }

    /**
     * Passes selectFirst unchanged to the view with the loaded seasons. A failure is only printed
     * and the view is not told.
     */
    public void loadSeasons( int fenroroId, final boolean selectFirst )
    {
        seriesSeasonRequestSub = FenroroApiModelWrapper.doSeriesSeasonsRequest( fenroroId, kioskIdProvider.get() )
            .subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe( new Action1<ArrayList<TvSeason>>() {
                @Override
                public void call( ArrayList<TvSeason> tvSeasons )
                {
                    view.updateSeason( tvSeasons, selectFirst );
                }
            }, new Action1<Throwable>() {
                @Override
                public void call( Throwable throwable )
                {
                    throwable.printStackTrace();
                }
            } );
    }

    public void loadSeasonsEpisodes( int fenroroId )
    {

        // Anonymous users get the plain episode list; the branch below replaces it with the
        // purchase-enriched chain when a session exists.
        Observable<ArrayList<TvEpisode>> episodesObservable = FenroroApiModelWrapper.doSeasonEpisodeRequest( fenroroId, kioskIdProvider.get() );

        if( Settings.isAuthenticated() ){
            episodesObservable = doEpisodePurchaseRetrieval( fenroroId );
        }

        // A request for an earlier season is dropped, so its late answer cannot replace this one.
        if( episodeSubscriber != null )
        {
            episodeSubscriber.unsubscribe();
        }
        episodeSubscriber = episodesObservable.subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe( new Action1<ArrayList<TvEpisode>>() {
                @Override
                public void call( ArrayList<TvEpisode> tvEpisodes )
                {
                    view.updateSeasonsEpisodes( tvEpisodes );
                }
            }, new Action1<Throwable>() {
                @Override
                public void call( Throwable throwable )
                {
                    // Unlike the season load, a failure here is reported to the view so it can
                    // show its error state.
                    view.failedToLoadSeasonEpisodes();
                    throwable.printStackTrace();
                }
            } );
    }

    /**
     * Loads a season's episodes, saves the list, collects their ids, requests the customer asset
     * details for those ids with the current session ticket, then copies the matching purchase
     * fields onto each saved episode. The merged episodes are returned as one ArrayList. Example:
     * episodes 11, 12 and 13 with details returned only for 12 yield all three, with only 12
     * carrying isActive, purchaseType, purchaseDate and blockedOnDevice. The episode objects are
     * changed in place.
     */
    private Observable<ArrayList<TvEpisode>> doEpisodePurchaseRetrieval( int fenroroId )
    {
        return FenroroApiModelWrapper.doSeasonEpisodeRequest( fenroroId, kioskIdProvider.get() )
            .doOnNext( new Action1<ArrayList<TvEpisode>>() {
                @Override
                public void call( ArrayList<TvEpisode> tvEpisodes )
                {
                    currentEpisodes = tvEpisodes;
                }
            } )
            .flatMap( new Func1<ArrayList<TvEpisode>, Observable<TvEpisode>>() {
                @Override
                public Observable<TvEpisode> call( ArrayList<TvEpisode> tvEpisodes )
                {
                    return Observable.from( tvEpisodes );
                }
            } )
            .map( new Func1<TvEpisode, Integer>() {
                @Override
                public Integer call( TvEpisode tvEpisodes )
                {
                    return tvEpisodes.fenroroId;
                }
            } )
            .toList()
            .flatMap( new Func1<List<Integer>, Observable<List<CustomerAssetDetail>>>() {
                @Override
                public Observable<List<CustomerAssetDetail>> call( List<Integer> integers )
                {
                    // The session ticket is read when this step runs, not when the chain is built.
                    return FenroroApiModelWrapper.doCustomerDetailsRequest( sessionManager.getSessionTicket(), new ArrayList<>( integers ) );
                }
            } )
            .flatMap( new Func1<List<CustomerAssetDetail>, Observable<TvEpisode>>() {
                @Override
                public Observable<TvEpisode> call( final List<CustomerAssetDetail> customerAssetDetails )
                {
                    // Iterates the saved full episode list, because the stream at this point
                    // carries only the details and the ids.
                    return Observable.from( currentEpisodes ).map( new Func1<TvEpisode, TvEpisode>() {
                        @Override
                        public TvEpisode call( TvEpisode tvEpisode )
                        {

                            for( CustomerAssetDetail customerAssetDetail : customerAssetDetails )
                            {
                                // Episodes with no matching detail keep their existing values; if
                                // several details share an id, the last one in the list wins.
                                if( customerAssetDetail.fenroroId == tvEpisode.fenroroId )
                                {
                                    tvEpisode.isActive = customerAssetDetail.isActive;
                                    tvEpisode.purchaseType = customerAssetDetail.purchaseType;
                                    tvEpisode.purchaseDate = customerAssetDetail.purchaseDate;
                                    tvEpisode.blockedOnDevice = customerAssetDetail.blockedOnDevice;
                                }
                            }

                            return tvEpisode;
                        }
                    } );
                }
            } )
            .toList()
            .map( new Func1<List<TvEpisode>, ArrayList<TvEpisode>>() {
                @Override
                public ArrayList<TvEpisode> call( List<TvEpisode> tvEpisodes )
                {
                    // Copied into an ArrayList because the view callbacks take that type.
                    return new ArrayList<>( tvEpisodes );
                }
            } );
    }

    /**
     * Cancels only the season and episode loads; the purchase-event subscription stays active.
     */
    public void onPause()
    {
        if( seriesSeasonRequestSub != null )
        {
            seriesSeasonRequestSub.unsubscribe();
        }
        if( episodeSubscriber != null )
        {
            episodeSubscriber.unsubscribe();
        }
    }

    public void startDownloading( int fenroroId )
    {
        estManager.startDownload( fenroroId );
    }

    /**
     * Resuming uses the same startDownload call as the first start.
     */
    public void resumeDownload( int fenroroId )
    {
        estManager.startDownload( fenroroId );
    }

    public void pauseDownload( int fenroroId )
    {
        estManager.stopDownload( fenroroId );
    }

    public void removeAsset( int fenroroId )
    {
        estManager.deleteAssetId( fenroroId );
    }

    /**
     * Removing from the queue uses the same deleteAssetId call as removing a downloaded asset.
     */
    public void removeAssetFromDownloadQueue( int fenroroId )
    {
        estManager.deleteAssetId( fenroroId );
    }

    public int getAgeRestriction()
    {
        // Reads the age field of the restriction the model currently holds.
        return ageRestrictionModel.getRestriction().age;
    }


    public boolean isPurchaseRestrictionEnabled()
    {
        return buyRestrictionModel.getBuyRestriction();
    }
}
