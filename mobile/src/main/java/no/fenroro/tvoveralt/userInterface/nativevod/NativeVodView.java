/*
 * Callback the presenter uses to deliver converted navigation categories.
 */
package no.fenroro.tvoveralt.userInterface.nativevod;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;

public interface NativeVodView {

    void showNavigationMenu(ArrayList<Category> categories);

}
