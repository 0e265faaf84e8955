/*
 * Callbacks the presenter uses to fill and update the asset detail dialog. Its asynchronous
 * results arrive on the Android main thread, so implementations can touch UI directly.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog;

import java.util.List;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetFormatPrice;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Review;

public interface AssetDetailDialogView {

    void assetDetailDataSuccessToLoad(AssetDetail assetDetail);
    void assetDetailDataFailedToLoad();
    void customerDetailsDataSuccessToLoad(CustomerAssetDetail customerAssetDetail);
    void customerDetailsDataFailedToLoad();
    /**
     * Receives the favorite state after a request: true after a successful add or a failed remove.
     */
    void updateIsFavorite(Boolean isfav);
    void updateCoverTitle(String title);
    void addPriceToView(List<AssetFormatPrice> assetFormatPrices);
    void addReviewsToView(List<Review> reviews);
    void updateTrailerButton(AssetDetail assetDetail);
    void updateDownloadButton();
    /**
     * Called instead of customerDetailsDataFailedToLoad when customer details are missing and the
     * user is not logged in.
     */
    void userNotAuthenticated();
    void addGenresToView(String genres);
    void addEpisodeTabToView();
    void hideBuyRentPlayButtons();

}
