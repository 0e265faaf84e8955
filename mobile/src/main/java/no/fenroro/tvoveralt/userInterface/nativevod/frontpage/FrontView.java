/*
 * Callbacks the front page presenter uses to hand results to the screen: my-content assets or an
 * unavailable state, category rows, promotion banners, and the promotion spinner toggle.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.frontpage;

import java.util.ArrayList;
import java.util.List;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PromotionBanner;

public interface FrontView {
    void updateMyContent(ArrayList<CategoryAsset> assets);

    void myContentNotAvailable();

    void addCategoriesToView(List<Category> categoryList);

    void updatePromotionBanner(List<PromotionBanner> promotionBanners);

    void showLoadingSpinnerForPromotion(boolean on);
}
