/*
 * Gson model of a season and episode listing. data.episodeList becomes a list of episodes, each
 * with numbering, duration, ids for itself, its season and its series, a synopsis, a price, buy
 * and rent flags and its streams. getFormatPrices lets callers iterate format prices without null
 * checks.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class ListSeasonsEpisodes extends FenroroBaseGson {
    @SerializedName("data") public Data data;

    public static class Data {
        @SerializedName("episodeList") public ArrayList<Episode> episodes;

        public static class Episode {
            @SerializedName("title") public String title;
            @SerializedName("seasonNumber") public int seasonNumber;
            @SerializedName("episodeNumber") public int episodeNumber;
            /**
             * JSON key durationMinutes maps to durationInMinutes; int fields missing from the
             * reply stay 0.
             */
            @SerializedName("durationMinutes") public int durationInMinutes;
            @SerializedName("originalTitle") public String originalTitle;
            @SerializedName("fenroroId") public int fenroroId;
            @SerializedName("fenroroSeasonId") public int fenroroSeasonId;
            @SerializedName("fenroroSeriesId") public int fenroroSeriesId;
            @SerializedName("imageUrl") public String imageUrl;
            @SerializedName("shortSynopsis") public String shortSynopsis;
            @SerializedName("type") public String type;
            @SerializedName("price") public CommonPrice price;
            @SerializedName("rentable") public boolean rentable;
            @SerializedName("buyable") public boolean buyable;
            @SerializedName("streams") public ArrayList<Streams> streams;

            /**
             * Returns the model's own formats list when price and formats are both present, so
             * changes to it change the model; otherwise a fresh empty list, for example when the
             * reply has no price key.
             */
            public ArrayList<CommonPrice.Format> getFormatPrices() {
                if(price != null && price.formats != null)
                    return price.formats;
                else
                    return new ArrayList<>();
            }

            public static class Streams {
                @SerializedName("platform") public String platform;
                /**
                 * Field names differ from the JSON keys: type is read into videoType and format
                 * into fileExtension.
                 */
                @SerializedName("type") public String videoType;
                @SerializedName("format") public String fileExtension;

                @SerializedName("downloadableVideoUrl") public String downloadVideoUrl;
                @SerializedName("url") public String streamUrl;
            }
        }
    }
}
