/*
 * Gson model for the list of active purchased movies. Status and message come from
 * FenroroBaseGson, and ActiveRequest checks them before the object is delivered. Each asset
 * carries its purchase and expiry dates as separate numeric fields, which Date.getDateTime
 * combines into a Joda DateTime.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

import org.joda.time.DateTime;

public class Active extends FenroroBaseGson {

    @SerializedName("data")
    public Data data;

    /**
     * Container for deserialized JSON data
     */
    public static class Data {

        /**
         * JSON key "movieList" fills assets; the list is null if the key is absent.
         */
        @SerializedName("movieList")
        public ArrayList<Asset> assets;

        public static class Asset {

            /**
             * fenroroId is an int here and a long in CustomerMovies and CustomerMovieDetails.
             */
            @SerializedName("fenroroId")
            public int fenroroId;

            @SerializedName("title")
            public String title;

            /**
             * Parsed from an object with year, month, date, hour, minute and seconds fields rather
             * than from a date string.
             */
            @SerializedName("expiryDate")
            public Date expiryDate;

            @SerializedName("purchaseDate")
            public Date purchaseDate;

            @SerializedName("imageUrl")
            public String imageUrl;

            @SerializedName("buyable")
            public boolean buyable;

            @SerializedName("rentable")
            public boolean rentable;

            @SerializedName("purchaseType")
            public String purchaseType;

            /**
             * Taken straight from the server; nothing here compares the expiry date with the
             * current time.
             */
            @SerializedName("isActive")
            public boolean isActive;

            @SerializedName("originalTitle")
            public String originalTitle;

            @SerializedName("type")
            public String type;

            /**
             * Use getDateTime() to extract a {@link DateTime} object when the variables in this
             * class are set
             */
            public class Date {

                @SerializedName("hour")
                public int hour;

                @SerializedName("minute")
                public int minute;

                @SerializedName("seconds")
                public int seconds;

                @SerializedName("year")
                public int year;

                @SerializedName("month")
                public int month;

                @SerializedName("date")
                public int date;

                /**
                 * No time zone is passed, so Joda builds the value in the JVM default zone.
                 */
                public DateTime getDateTime(){

                    try {
                        // Joda treats month as 1–12 and date as the day of the month, so the
                        // server fields must use those ranges.
                        return new DateTime(year,month, date, hour, minute, seconds);
                    }catch (NullPointerException ex){
                        // Callers must be ready for a null result from this path.
                        return null;
                    }
                }
            }
        }

    }
}
