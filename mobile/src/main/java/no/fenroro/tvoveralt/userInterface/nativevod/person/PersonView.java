/*
 * Callback that receives the loaded title list for a person so the view can show it.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.person;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;

public interface PersonView {
    void addPersonToView(ArrayList<CategoryAsset> list);
}
