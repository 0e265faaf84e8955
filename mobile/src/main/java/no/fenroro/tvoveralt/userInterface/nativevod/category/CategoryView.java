/*
 * Callback through which CategoryPresenter delivers the combined asset list of all requested
 * categories.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

import java.util.List;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;

public interface CategoryView {

	public void addCategoryToView(List<CategoryAsset> categoryAssets);

}
