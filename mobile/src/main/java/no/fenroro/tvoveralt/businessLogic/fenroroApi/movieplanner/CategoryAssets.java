package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Movies in the requested categories, parsed by CategoryAssetsRequest; each asset has fewer fields
 * than the one in Active.
 */
public class CategoryAssets extends FenroroBaseGson {

    /**
     * Container for deserialized JSON data
     */
    public static class Data {

        @c_2(a = "movieList")
        public ArrayList<Asset> assets;

        public static class Asset {

            @c_2(a = "fenroroId")
            public int fenroroId;

            @c_2(a = "title")
            public String title;

            @c_2(a = "imageUrl")
            public String imageUrl;

            @c_2(a ="buyable")
            public boolean buyable;

            @c_2(a = "rentable")
            public boolean rentable;

            @c_2(a = "originalTitle")
            public String originalTitle;
        }
    }

    @c_2(a = "data")
    public Data data;
}
