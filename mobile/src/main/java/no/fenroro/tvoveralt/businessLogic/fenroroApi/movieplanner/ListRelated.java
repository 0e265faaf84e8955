/*
 * Gson model of the related-titles reply. The JSON array movieList is read into the field assets,
 * each entry holding titles, a numeric id, an image address and buy and rent flags, next to the
 * inherited status and message.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class ListRelated extends FenroroBaseGson {
    @SerializedName("data") public Data data;

    public static class Data {
        @SerializedName("movieList") public ArrayList<Asset> assets;

        public static class Asset {
            @SerializedName("title") public String title;
            @SerializedName("originalTitle") public String originalTitle;
            @SerializedName("fenroroId") public int fenroroId;
            @SerializedName("imageUrl") public String imageUrl;
            @SerializedName("buyable") public boolean buyable;
            @SerializedName("rentable") public boolean rentable;
        }
    }
}
