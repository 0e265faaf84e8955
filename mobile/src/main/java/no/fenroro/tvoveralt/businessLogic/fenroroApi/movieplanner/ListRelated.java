package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class ListRelated extends FenroroBaseGson {
    @c_2(a = "data") public Data data;

    public static class Data {
        /**
         * The JSON key is "movieList" even though the field is named assets. The field can be
         * renamed, but the key must stay.
         */
        @c_2(a = "movieList") public ArrayList<Asset> assets;

        public static class Asset {
            @c_2(a = "title") public String title;
            @c_2(a = "originalTitle") public String originalTitle;
            @c_2(a = "fenroroId") public int fenroroId;
            @c_2(a = "imageUrl") public String imageUrl;
            @c_2(a = "buyable") public boolean buyable;
            @c_2(a = "rentable") public boolean rentable;
        }
    }
}
