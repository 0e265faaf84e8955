package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Favorites list response. Nothing here fills data or movieList, so callers must allow for null
 * before iterating.
 */
public class FavoriteList extends FenroroBaseGson {
    @c_2(a = "data") public Data data;

    public static class Data {
        @c_2(a = "movieList") public ArrayList<Favorite> movieList;

        public static class Favorite {
            @c_2(a = "title") public String title;
            @c_2(a = "originalTitle") public String originalTitle;
            @c_2(a = "type") public String type;
            @c_2(a = "fenroroId") public int fenroroId;
            @c_2(a = "imageUrl") public String imageUrl;
            @c_2(a = "buyable") public boolean buyable;
            /**
             * buyable and rentable are separate flags; both or neither may be set.
             */
            @c_2(a = "rentable") public boolean rentable;
        }
    }
}
