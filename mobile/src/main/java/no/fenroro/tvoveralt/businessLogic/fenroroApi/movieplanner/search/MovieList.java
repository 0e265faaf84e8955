package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class MovieList extends FenroroBaseGson {




    /**
     * Search hits sit under data.movieList; status and message come from FenroroBaseGson.
     */
    @SerializedName("data")
    public Data data;

    public static class Data{
        @SerializedName("movieList")
        public List<Movie> movies;
    }

}
