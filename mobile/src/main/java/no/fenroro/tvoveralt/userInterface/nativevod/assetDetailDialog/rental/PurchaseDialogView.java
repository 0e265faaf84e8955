package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;

/**
 * Callbacks the presenter uses to report load and purchase outcomes, one for success and one for
 * failure of each.
 */
public interface PurchaseDialogView {
    void successToLoadPriceModel(PurchaseData purchaseData);
    void failedToLoadPriceModel(Throwable e);
    void purchaseSuccessful(PurchaseData purchaseData);
    void purchaseFailed(Throwable e);
}
