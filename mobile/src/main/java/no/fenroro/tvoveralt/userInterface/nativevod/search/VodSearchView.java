/*
 * Callback through which VodSearchPresenter delivers results keyed "Movies" and "Series";
 * VodSearchFragment implements it.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.search;

import java.util.ArrayList;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;

public interface VodSearchView {
    void dataLoaded(Map<String, ArrayList<CategoryAsset>> assetsMap);
}
