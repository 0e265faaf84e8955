/*
 * Gson model of the favorites list reply. Besides the inherited status and message, a data object
 * holds movieList, where each entry carries titles, type, a numeric id, an image address and
 * whether it can be bought or rented.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class FavoriteList extends FenroroBaseGson {
    @SerializedName("data") public Data data;

    public static class Data {
        @SerializedName("movieList") public ArrayList<Favorite> movieList;

        public static class Favorite {
            @SerializedName("title") public String title;
            @SerializedName("originalTitle") public String originalTitle;
            @SerializedName("type") public String type;
            @SerializedName("fenroroId") public int fenroroId;
            @SerializedName("imageUrl") public String imageUrl;
            @SerializedName("buyable") public boolean buyable;
            @SerializedName("rentable") public boolean rentable;
        }
    }
}
