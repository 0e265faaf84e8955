/*
 * Callbacks that MyContentPresenter drives: showing or hiding the spinner, an authorization flag,
 * and the loaded map of section names to title lists.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.mycontent;

import java.util.ArrayList;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;

public interface MyContentView {
    void dataLoaded(Map<String, ArrayList<CategoryAsset>> assets);
    void showLoadingSpinner(boolean show);
    void userIsAuthorized(boolean authorized);
}
