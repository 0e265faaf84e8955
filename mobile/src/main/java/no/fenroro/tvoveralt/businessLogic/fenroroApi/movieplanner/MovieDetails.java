package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Details for one item. The stream pickers select by platform, type and format; each returns null
 * rather than throwing when data is incomplete.
 */
public class MovieDetails extends FenroroBaseGson {
    @c_2(a = "data") public Data data;

    public static class Data {
        @c_2(a = "title") public String title;
        @c_2(a = "originalTitle") public String originalTitle;
        @c_2(a = "fenroroId") public int fenroroId;
        @c_2(a = "fenroroSeriesId") public int fenroroSeriesId;
        @c_2(a = "fenroroSeasonId") public int fenroroSeasonId;
        @c_2(a = "registrationId") public String registrationId;
        @c_2(a = "coverImageUrl") public String coverImageUrl;
        @c_2(a = "shortSynopsis") public String shortSynopsis;
        @c_2(a = "longSynopsis") public String longSynopsis;
        @c_2(a = "price") public CommonPrice price;
        @c_2(a = "itemType") public String itemType;
        @c_2(a = "rentable") public boolean rentable;
        @c_2(a = "buyable") public boolean buyable;
        @c_2(a = "contentProvider") public String contentProvider;
        @c_2(a = "rentableFrom") public VodDate rentableFrom;
        @c_2(a = "rental") public Rental rental;
        @c_2(a = "streams") public ArrayList<Streams> streams;
        @c_2(a = "durationMinutes") public int durationInMinutes;
        @c_2(a = "rating") public String rating;
        @c_2(a = "country") public String country;
        @c_2(a = "productionYear") public int productionYear;
        @c_2(a = "filmlexGenres") public String filmlexGenres;
        @c_2(a = "directors") public ArrayList<Person> directors;
        @c_2(a = "actors") public ArrayList<Person> actors;
        @c_2(a = "reviews") public ArrayList<Review> reviews;

        /**
         * Never returns null. A missing price or formats list yields a fresh empty list, so
         * changes to it are not seen in price.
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
            try {
                for (Streams x : streams) {
                    // The checks short-circuit in this order. A null platform in any entry throws,
                    // but a null type or format matters only once the earlier checks pass.
                    if(isStreamWebDash(x) && isStreamMovie(x) && isStreamDashStream(x)) stream = x;
                }
            }
            catch(NullPointerException e) {
                stream = null;
            }
            return stream;
        }

        private boolean isStreamMovie(Streams stream) {
            return stream.videoType.equals("movie");
        }

        private boolean isStreamWebDash(Streams stream) {
            return stream.platform.equals("web-dash");
        }

        private boolean isStreamDashStream(Streams stream) {
            return stream.fileExtension.equals("mpd");
        }

        public static class Review {
            @c_2(a = "provider") public String provider;
            @c_2(a = "max") public int max;
            @c_2(a = "score") public int score;
        }

        public static class Streams {
            @c_2(a = "platform") public String platform;
            @c_2(a = "type") public String videoType;
            @c_2(a = "mediaType") public String mediaType;
            @c_2(a = "format") public String fileExtension;
            @c_2(a = "pointerId") public int pointerId;

            @c_2(a = "downloadableVideoUrl") public String downloadVideoUrl;
            @c_2(a = "url") public String streamUrl;
        }

        public static class Person {
            @c_2(a = "name") public String name;
            @c_2(a = "id") public int id;
            @c_2(a = "characterName") public String characterName;
        }
    }

    /**
     * Returns the first web mp4 trailer, unlike the movie pickers, which keep the last match. A
     * null field met before the match gives null.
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

    /**
     * Keeps the last web "ism" movie. A null data, a null streams list or a null field reached in
     * any entry discards earlier matches and gives null.
     */
    public Data.Streams getMovie() {
        Data.Streams movie = null;
        try {
            for (Data.Streams x : data.streams) {
                if (isWeb(x) && isMovie(x) && isSmoothStream(x)) movie = x;
            }
        }
        catch(NullPointerException e) {
            movie = null;
        }
        return movie;
    }

    /**
     * Same selection as Data.getMovieStream, reached from the outer object, so it also gives null
     * when data itself is null.
     */
    public Data.Streams getDashMovie() {
        Data.Streams stream = null;
        try {
            // The platform check runs first, so every entry needs a platform. An entry that
            // reaches the format check also needs a type and a format, or the whole result becomes
            // null.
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

    private boolean isWeb(Data.Streams stream) {
        return stream.platform.equals("web");
    }

    private boolean isWebDash(Data.Streams stream) {
        return stream.platform.equals("web-dash");
    }
}
