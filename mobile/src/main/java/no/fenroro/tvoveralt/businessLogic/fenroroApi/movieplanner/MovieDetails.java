/*
 * Gson model of one title's detail reply, with helpers that pick a playable stream out of
 * data.streams. Each picker walks the stream list testing platform, type and format strings;
 * getTrailer returns the first web mp4 trailer, while getMovie, getDashMovie and
 * Data.getMovieStream keep the last match. A NullPointerException raised during the search, from a
 * null data, list or tested field, ends it with null, even when the last-match pickers had already
 * found a match.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class MovieDetails extends FenroroBaseGson {
    /**
     * Null when the reply lacks data; the outer pickers then hit the caught exception and return
     * null.
     */
    @SerializedName("data") public Data data;

    public static class Data {
        @SerializedName("title") public String title;
        @SerializedName("originalTitle") public String originalTitle;
        @SerializedName("fenroroId") public int fenroroId;
        @SerializedName("fenroroSeriesId") public int fenroroSeriesId;
        @SerializedName("fenroroSeasonId") public int fenroroSeasonId;
        @SerializedName("registrationId") public String registrationId;
        @SerializedName("coverImageUrl") public String coverImageUrl;
        @SerializedName("shortSynopsis") public String shortSynopsis;
        @SerializedName("longSynopsis") public String longSynopsis;
        @SerializedName("price") public CommonPrice price;
        @SerializedName("itemType") public String itemType;
        @SerializedName("rentable") public boolean rentable;
        @SerializedName("buyable") public boolean buyable;
        @SerializedName("contentProvider") public String contentProvider;
        @SerializedName("rentableFrom") public VodDate rentableFrom;
        @SerializedName("rental") public Rental rental;
        @SerializedName("streams") public ArrayList<Streams> streams;
        @SerializedName("durationMinutes") public int durationInMinutes;
        @SerializedName("rating") public String rating;
        @SerializedName("country") public String country;
        @SerializedName("productionYear") public int productionYear;
        @SerializedName("filmlexGenres") public String filmlexGenres;
        @SerializedName("directors") public ArrayList<Person> directors;
        @SerializedName("actors") public ArrayList<Person> actors;
        @SerializedName("reviews") public ArrayList<Review> reviews;

        /**
         * Same rule as for episodes: the stored formats list itself when price and formats are
         * both set, else a new empty list.
         */
        public ArrayList<CommonPrice.Format> getFormatPrices() {
            if(price != null && price.formats != null)
                return price.formats;
            else
                return new ArrayList<>();
        }

        // returns the last matching stream; any missing field yields null
        public Streams getMovieStream() {
            Streams stream = null;
            // The catch covers a null streams list and a null platform, type or format. Because
            // the tests short-circuit, a field is read only if the tests before it passed: a "web"
            // stream with a null type is simply skipped, while a "web-dash" stream with a null
            // type throws.
            try {
                for (Streams x : streams) {
                    if(isStreamWebDash(x) && isStreamMovie(x) && isStreamDashStream(x)) stream = x;
                }
            }
            catch(NullPointerException e) {
                stream = null;
            }
            return stream;
        }

        private boolean isStreamMovie(Streams stream) {
            // Strings are compared exactly, so "Movie" or "movie " does not match.
            return stream.videoType.equals("movie");
        }

        private boolean isStreamWebDash(Streams stream) {
            return stream.platform.equals("web-dash");
        }

        private boolean isStreamDashStream(Streams stream) {
            return stream.fileExtension.equals("mpd");
        }

        public static class Review {
            @SerializedName("provider") public String provider;
            @SerializedName("max") public int max;
            @SerializedName("score") public int score;
        }

        public static class Streams {
            @SerializedName("platform") public String platform;
            @SerializedName("type") public String videoType;
            @SerializedName("mediaType") public String mediaType;
            @SerializedName("format") public String fileExtension;
            @SerializedName("pointerId") public int pointerId;

            @SerializedName("downloadableVideoUrl") public String downloadVideoUrl;
            @SerializedName("url") public String streamUrl;
        }

        public static class Person {
            @SerializedName("name") public String name;
            @SerializedName("id") public int id;
            @SerializedName("characterName") public String characterName;
        }
    }

    /**
     * Stops at the first web mp4 trailer, so a null field on a later stream cannot undo a match
     * already found.
     */
    public Data.Streams getTrailer() {
        try {
            for (Data.Streams x : data.streams) {
                if (isWeb(x) && isTrailer(x) && isMp4Stream(x)) return x;
            }
        }
        catch(NullPointerException ignored) {}
        return null;
    }

    public Data.Streams getMovie() {
        Data.Streams movie = null;
        try {
            for (Data.Streams x : data.streams) {
                // The loop never breaks, so with two matching streams, say pointerId 5 then 9, the
                // one with 9 is returned; a null field on any later stream still resets the result
                // to null in the catch.
                if (isWeb(x) && isMovie(x) && isSmoothStream(x)) movie = x;
            }
        }
        catch(NullPointerException e) {
            movie = null;
        }
        return movie;
    }

    /**
     * Same tests as Data.getMovieStream, but starting from the outer object, so a null data is
     * also caught and gives null.
     */
    public Data.Streams getDashMovie() {
        Data.Streams stream = null;
        try {
            for (Data.Streams x : data.streams) {
                if (isWebDash(x) && isMovie(x) && isDashStream(x)) stream = x;
            }
        }
        catch(NullPointerException e) {
            stream = null;
        }
        return stream;
    }

    private boolean isSmoothStream(Data.Streams stream) {
        return stream.fileExtension.equals("ism");
    }

    private boolean isDashStream(Data.Streams stream) {
        return stream.fileExtension.equals("mpd");
    }

    private boolean isMp4Stream(Data.Streams stream) {
        return stream.fileExtension.equals("mp4");
    }

    private boolean isTrailer(Data.Streams stream) {
        return stream.videoType.equals("trailer");
    }

    private boolean isMovie(Data.Streams stream) {
        return stream.videoType.equals("movie");
    }

    /**
     * Matches plain "web" only; "web-dash" streams pass isWebDash instead, so the two platform
     * tests never both pass for one stream.
     */
    private boolean isWeb(Data.Streams stream) {
        return stream.platform.equals("web");
    }

    private boolean isWebDash(Data.Streams stream) {
        return stream.platform.equals("web-dash");
    }
}
