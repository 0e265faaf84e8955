/*
 * Runs a title search twice, once for "movie" and once for "series", with URLs built by the
 * injected MovieSearchUrlFactory. The two results are combined with zip into a map keyed "Movies"
 * and "Series" that holds only the non-empty lists. The requests run on an io thread, and the view
 * receives the map through dataLoaded.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.search;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.FenroroApiModelWrapper;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;

public class VodSearchPresenter {

    @Inject
    MovieSearchUrlFactory urlFactory;

    private VodSearchView view;

    public VodSearchPresenter(VodSearchView view) {
        // Injection must happen here, before search dereferences urlFactory.
        Injector.inject(this);
        this.view = view;
    }


    public void search(String searchQuery) {

        Observable<ArrayList<CategoryAsset>> movieSearchC = FenroroApiModelWrapper.doAssetSearch(urlFactory.createTitleSearchUrl(searchQuery, "movie"));
        Observable<ArrayList<CategoryAsset>> seriesSearchC = FenroroApiModelWrapper.doAssetSearch(urlFactory.createTitleSearchUrl(searchQuery, "series"));

        // zip emits only after both searches deliver. If either fails, the error is printed
        // and dataLoaded is called with an empty map. The result is delivered on the main thread.
        Observable.zip(movieSearchC, seriesSearchC, (movieAssets, seriesAssets) -> {
            Map<String, ArrayList<CategoryAsset>> searchResult = new HashMap<>();
            // Empty lists are left out so that the fragment adds no header for a type without
            // hits.
            if(!movieAssets.isEmpty()){
                searchResult.put("Movies", movieAssets);
            }
            if(!seriesAssets.isEmpty()){
                searchResult.put("Series", seriesAssets);
            }
            return searchResult;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(mp -> view.dataLoaded(mp), e -> {
            e.printStackTrace();
            view.dataLoaded(new HashMap<>());
        });
    }
}
