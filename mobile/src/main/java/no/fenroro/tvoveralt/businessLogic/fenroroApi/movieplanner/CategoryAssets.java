/*
 * Gson model for the movies in one or more categories. A "data" object holds "movieList", whose
 * entries carry id, titles, image and buy/rent flags. Status and message come from
 * FenroroBaseGson.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class CategoryAssets extends FenroroBaseGson {

    /**
     * Container for deserialized JSON data
     */
    public static class Data {

        /**
         * Null if "movieList" is absent from the response.
         */
        @SerializedName("movieList")
        public ArrayList<Asset> assets;

        public static class Asset {

            /**
             * Stored as an int, like Active's fenroroId.
             */
            @SerializedName("fenroroId")
            public int fenroroId;

            @SerializedName("title")
            public String title;

            @SerializedName("imageUrl")
            public String imageUrl;

            @SerializedName("buyable")
            public boolean buyable;

            @SerializedName("rentable")
            public boolean rentable;

            @SerializedName("originalTitle")
            public String originalTitle;
        }
    }

    @SerializedName("data")
    public Data data;
}
