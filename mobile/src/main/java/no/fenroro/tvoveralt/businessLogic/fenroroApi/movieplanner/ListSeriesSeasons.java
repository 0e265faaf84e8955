/*
 * Gson model for the seasons reply: the base class carries status and message, and data.seasons
 * holds one Season per entry under the JSON key seasonList.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class ListSeriesSeasons extends FenroroBaseGson {
    /**
     * Stays null when the reply has no data object.
     */
    @SerializedName("data") public Data data;

    public static class Data {
        /**
         * The JSON key is seasonList though the field is seasons; keep the key if the field is
         * renamed.
         */
        @SerializedName("seasonList") public ArrayList<Season> seasons;

        /**
         * Seasons arrive in server order. The request asks for seasonNum descending, so the
         * highest season number comes first.
         */
        public static class Season {
            @SerializedName("title") public String title;
            @SerializedName("seasonNumber") public int seasonNumber;
            @SerializedName("originalTitle") public String originalTitle;
            @SerializedName("fenroroId") public int fenroroId;
            @SerializedName("fenroroSeriesId") public int fenroroSeriesId;
            @SerializedName("imageUrl") public String imageUrl;
            @SerializedName("rentable") public boolean rentable;
            @SerializedName("buyable") public boolean buyable;
        }
    }
}
