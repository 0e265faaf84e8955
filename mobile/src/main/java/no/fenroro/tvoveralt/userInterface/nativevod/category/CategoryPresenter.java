/*
 * Fetches the assets of one or more categories through the shared API and hands a combined list to
 * the view. loadCategories starts one asynchronous request per category, and each reply fills that
 * category's own list. After each reply, the lists of all categories are concatenated in input
 * order and passed to CategoryView.addCategoryToView, so the view is called once per reply with
 * everything loaded so far. The constructor stores the view and fills the injected kiosk id
 * provider before any load can run.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CategoryAssets;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import timber.log.Timber;

public class CategoryPresenter {

	@Inject
	KioskIdProvider kioskIdProvider;

	private CategoryView view;

	public CategoryPresenter(CategoryView view) {
		this.view = view;
		Injector.inject(this);
	}

	public void loadCategories(final List<Category> categories, String sortField) {
		FenroroAPI fenroroApi = FenroroApplication.get().getFenroroApi();
		for (final Category category : categories) {

			// Each call resets the list before its request, so a reload replaces earlier assets
			// instead of appending to them; the callback writes through the captured reference.
			category.assets = new ArrayList<CategoryAsset>();
			final List<CategoryAsset> assetList = category.assets;

			fenroroApi.categoryAssets(kioskIdProvider.get(), Long.toString(category.id), sortField, categoryAssets -> {
				//If more than one category is loaded, add a categoryDivider
				if(categories.size() > 1) {
					CategoryAsset categoryDivider = new CategoryAsset();
					categoryDivider.title = category.title;
					categoryDivider.fenroroId = -1; //Id -1 means that the item is categoryDivider
					assetList.add(categoryDivider);
				}

				if(categoryAssets != null && categoryAssets.data != null) {
					for (CategoryAssets.Data.Asset webAsset : categoryAssets.data.assets) {
						CategoryAsset categoryAsset = new CategoryAsset();
						categoryAsset.fenroroId = webAsset.fenroroId;
						categoryAsset.title = webAsset.title;
						if (webAsset.title.contains("&amp;")) {
							categoryAsset.title = categoryAsset.title.replace("&amp;", "&");
						}
						categoryAsset.originalTitle = webAsset.originalTitle;
						categoryAsset.imageUrl = webAsset.imageUrl;
						categoryAsset.isRentable = webAsset.rentable;
						categoryAsset.isBuyable = webAsset.buyable;

						assetList.add(categoryAsset);
					}
				}

				// Categories whose replies have not yet arrived add only their empty lists, so the
				// combined order follows the input list, not the order the replies arrive in.
				ArrayList<CategoryAsset> allAssets = new ArrayList<>();
				for(Category categoryItem : categories) {
					allAssets.addAll(categoryItem.assets);
				}
				view.addCategoryToView(allAssets);

				Timber.d(String.format("loadCategory finished: categoryAssets.size=%s", category.assets.size()));
			}, volleyError -> volleyError.printStackTrace());
		}
	}

}
