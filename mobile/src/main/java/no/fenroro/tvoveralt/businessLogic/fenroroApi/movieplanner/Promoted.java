/*
 * Gson target for the promotions response. data.promotion.banners lists the banners, each with
 * item and category ids, title, cover image, buy and rent flags, price, purchase type, action type
 * and whether it is already active for the customer. getFormatPrices gives callers the per-format
 * prices without null checks along the nested price object.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Simple DAO class to be used as response for a
 * {@link no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PromotedRequest} by the application code.
 *
 * @see PromotedRequest
 */
public class Promoted extends FenroroBaseGson
{
    @SerializedName("data")
    public Data data;

    public static class Data
    {
        @SerializedName("promotion")
        public Promotion promotion;

        public static class Promotion
        {
            @SerializedName("banners")
            public ArrayList<Banner> banners;

            public static class Banner
            {
                @SerializedName("fenroroId")
                public int     fenroroId;
                @SerializedName("categoryId")
                public int     categoryId;
                @SerializedName("title")
                public String  title;
                @SerializedName("coverImageUrl")
                public String  coverImageUrl;
                /**
                 * The field names differ from the JSON keys: "buyable" and "rentable" fill
                 * isBuyable and isRentable.
                 */
                @SerializedName("buyable")
                public boolean isBuyable;
                @SerializedName("rentable")
                public boolean isRentable;
                /**
                 * Kept as the raw string from the JSON; it is not converted to a boolean here.
                 */
                @SerializedName("blockedOnDevice")
                public String  blockedOnDevice;
                @SerializedName("price")
                public CommonPrice price;
                @SerializedName("purchaseType")
                public String purchaseType;
                @SerializedName("isActiveForCustomer")
                public boolean isActiveForCustomer;
                @SerializedName("actionType")
                public String actionType;

                /**
                 * Returns a new empty list when either the price or its format list is missing, so
                 * callers can always iterate. Otherwise it returns the list held by price itself,
                 * so changing the returned list changes this banner's data.
                 */
                public ArrayList<CommonPrice.Format> getFormatPrices()
                {
                    if(price == null || price.formats == null)
                    {
                        return new ArrayList<>();
                    }
                    else
                    {
                        return price.formats;
                    }
                }
            }
        }
    }
}
