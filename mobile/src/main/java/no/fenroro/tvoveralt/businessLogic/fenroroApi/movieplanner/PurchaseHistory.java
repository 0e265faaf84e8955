/*
 * Gson target for the purchase history response. data.movieList holds one entry per purchased
 * item, with titles, image URL, item id, buy and rent flags and a type string.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Simple DAO class to be used as response for a {@link PurchaseHistoryRequest} by the application code.
 *
 * @see PurchaseHistoryRequest
 */
public class PurchaseHistory extends FenroroBaseGson
{
    @SerializedName("data")
    public Data data;

    public static class Data
    {
        @SerializedName("movieList")
        public ArrayList<Purchase> movieList;

        /**
         * A different class from the top-level Purchase response in this package. Inside
         * PurchaseHistory the simple name Purchase means this nested one.
         */
        public static class Purchase
        {
            @SerializedName("title")
            public String  title;
            @SerializedName("originalTitle")
            public String  originalTitle;
            @SerializedName("imageUrl")
            public String  imageUrl;
            @SerializedName("fenroroId")
            public int     fenroroId;
            @SerializedName("buyable")
            public boolean buyable;
            @SerializedName("rentable")
            public boolean rentable;
            @SerializedName("type")
            public String  type;
        }
    }
}
