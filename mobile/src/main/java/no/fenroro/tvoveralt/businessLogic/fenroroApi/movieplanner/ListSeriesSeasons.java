package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class ListSeriesSeasons extends FenroroBaseGson {
    @c_2(a = "data") public Data data;

    public static class Data {
        @c_2(a = "seasonList") public ArrayList<Season> seasons;

        /**
         * Seasons arrive in server order. The request asks for seasonNum descending, so the
         * highest season number comes first.
         */
        public static class Season {
            @c_2(a = "title") public String title;
            @c_2(a = "seasonNumber") public int seasonNumber;
            @c_2(a = "originalTitle") public String originalTitle;
            @c_2(a = "fenroroId") public int fenroroId;
            @c_2(a = "fenroroSeriesId") public int fenroroSeriesId;
            @c_2(a = "imageUrl") public String imageUrl;
            @c_2(a = "rentable") public boolean rentable;
            @c_2(a = "buyable") public boolean buyable;
        }
    }
}
