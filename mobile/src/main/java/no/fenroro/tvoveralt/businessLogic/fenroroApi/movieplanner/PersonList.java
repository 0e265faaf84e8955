/*
 * Gson target for a person's list of titles. Besides the inherited status and message, data holds
 * the entries read from the JSON key "movieList". Each entry gives the item id, the shown and
 * original titles, an image URL and whether the item can be bought or rented.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Simple DAO class to be used as response for a {@link PersonListRequest} by the application code.
 *
 * @see PersonListRequest
 */
public class PersonList extends FenroroBaseGson
{
    @SerializedName("data")
    public Data data;

    public static class Data
    {
        /**
         * The JSON key "movieList" differs from the field name assets. Renaming the field leaves
         * parsing unchanged, but changing the annotation value does not.
         */
        @SerializedName("movieList")
        public ArrayList<Asset> assets;

        public static class Asset
        {
            @SerializedName("fenroroId")
            public int     fenroroId;
            @SerializedName("title")
            public String  title;
            @SerializedName("originalTitle")
            public String  originalTitle;
            @SerializedName("imageUrl")
            public String  imageUrl;
            @SerializedName("buyable")
            public boolean buyable;
            @SerializedName("rentable")
            public boolean rentable;
        }
    }
}
