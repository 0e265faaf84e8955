/*
 * Fetches the movie categories for the current kiosk and gives them to a view as Category models
 * for the navigation menu. The constructor stores the view, then calls Injector.inject so that
 * kioskIdProvider is set before loadNavigationMenu reads it.
 */
package no.fenroro.tvoveralt.userInterface.nativevod;

import java.util.ArrayList;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Categories;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;

public class NativeVodPresenter {

    @Inject KioskIdProvider kioskIdProvider;

    private NativeVodView view;

    public NativeVodPresenter(NativeVodView view) {
        this.view = view;

        Injector.inject(this);
    }

    public void loadNavigationMenu() {

        // On success each API category is converted. Errors are only printed, so the view is not
        // called when the request fails.
        FenroroApplication.get().getFenroroApi().movieCategory(kioskIdProvider.get(), response -> {

            ArrayList<Category> vodCategories = new ArrayList<>();

            for (Categories.Data.Category movieCategory : response.getMovieCategories()) {

                Category vodCategory = new Category();
                // The cast to int drops any part of the id that does not fit in an int.
                vodCategory.id = (int) movieCategory.id;
                vodCategory.title = movieCategory.title;
                vodCategory.type = movieCategory.displayHint;

                // Set childCategories
                if (vodCategory.type.equals("popupmenu") || vodCategory.type.equals("flatmenu")) {

                    // Only one level of children is copied; the children's own categoryList is
                    // ignored.
                    vodCategory.childCategories = new ArrayList<>();

                    for (Categories.Data.Category mc : movieCategory.categoryList) {

                        Category cc = new Category();
                        cc.id = (int) mc.id;
                        cc.title = mc.title;
                        cc.type = mc.displayHint;

                        vodCategory.childCategories.add(cc);
                    }
                }
                else {
                    // Other types still get an empty list, so childCategories is never left null.
                    vodCategory.childCategories = new ArrayList<>();
                }

                vodCategories.add(vodCategory);
            }

            // Runs once after every category is converted, in API order; the list is empty if the
            // response has no categories.
            view.showNavigationMenu(vodCategories);
        }, Throwable::printStackTrace);
    }
}
