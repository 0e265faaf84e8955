/*
 * Promotional banner tied to an asset or category, with purchase flags, prices and an embedded
 * AssetDetail. toString prints every field except title.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import java.util.List;

/**
 * Model class for a promotion banner
 */
public class PromotionBanner {
    public int fenroroId;
    public String type;
    public String coverImageUrl;

    /**
     * toString prints this through AssetDetail.toString, so the banner text spans several lines.
     */
    public AssetDetail assetDetail;
    public boolean isRentable;
    public boolean isBuyable;
    public int categoryId;
    public boolean isActiveForCustomer;
    public String purchaseType;
    public String title;
    public String blockedOnDevice;
    public List<AssetFormatPrice> assetFormatPrices;

    @Override
    public String toString() {
        // assetFormatPrices prints through each AssetFormatPrice's toString inside the list's
        // brackets.
        return String.format("PromotionBanner(fenroroId=%s, type=%s, coverImageUrl=%s, isRentable=%s, " +
                        "isBuyable=%s, isActiveForCustomer=%s, assetFormatPrices=%s, blockedOnDevice=%s, " +
                        "purchaseType=%s" +
                        "assetDetail=%s," +
                        "categoryId=%s)",
                fenroroId,
                type,
                coverImageUrl,
                isRentable,
                isBuyable,
                isActiveForCustomer,
                assetFormatPrices,
                blockedOnDevice,
                purchaseType,
                assetDetail,
                categoryId
        );
    }

}
