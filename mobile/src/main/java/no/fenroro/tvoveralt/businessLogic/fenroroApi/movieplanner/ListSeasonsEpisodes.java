package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class ListSeasonsEpisodes extends FenroroBaseGson {
    @c_2(a = "data") public Data data;

    public static class Data {
        @c_2(a = "episodeList") public ArrayList<Episode> episodes;

        /**
         * Several JSON keys differ from the field names: durationMinutes, type, format and url.
         * Keep the keys if fields are renamed.
         */
        public static class Episode {
            @c_2(a = "title") public String title;
            @c_2(a = "seasonNumber") public int seasonNumber;
            @c_2(a = "episodeNumber") public int episodeNumber;
            @c_2(a = "durationMinutes") public int durationInMinutes;
            @c_2(a = "originalTitle") public String originalTitle;
            @c_2(a = "fenroroId") public int fenroroId;
            @c_2(a = "fenroroSeasonId") public int fenroroSeasonId;
            @c_2(a = "fenroroSeriesId") public int fenroroSeriesId;
            @c_2(a = "imageUrl") public String imageUrl;
            @c_2(a = "shortSynopsis") public String shortSynopsis;
            @c_2(a = "type") public String type;
            @c_2(a = "price") public CommonPrice price;
            @c_2(a = "rentable") public boolean rentable;
            @c_2(a = "buyable") public boolean buyable;
            @c_2(a = "streams") public ArrayList<Streams> streams;

            /**
             * Never returns null. A missing price or formats list yields a fresh empty list, so
             * adding to it does not change price. Otherwise the live list is returned.
             */
            public ArrayList<CommonPrice.Format> getFormatPrices() {
                if(price != null && price.formats != null)
                    return price.formats;
                else
                    return new ArrayList<>();
            }

            public static class Streams {
                @c_2(a = "platform") public String platform;
                @c_2(a = "type") public String videoType;
                @c_2(a = "format") public String fileExtension;

                @c_2(a = "downloadableVideoUrl") public String downloadVideoUrl;
                @c_2(a = "url") public String streamUrl;
            }
        }
    }
}
