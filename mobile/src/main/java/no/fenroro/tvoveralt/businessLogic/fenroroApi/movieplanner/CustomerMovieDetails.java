package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

import org.joda.time.DateTime;

/**
 * Customer movie details response - a customer movie relationship object
 */
public class CustomerMovieDetails extends FenroroBaseGson {

    public static class Data {

        /**
         * Id of movie.
         */
        @SerializedName("fenroroId")
        public long fenroroId;

        /**
         * Indicates if movie is marked as favorite
         */
        @SerializedName("isFavorite")
        public boolean isFavorite;

        /**
         * Indicates if movie is buyable for customer
         */
        @SerializedName("buyable")
        public boolean buyable;

        /**
         * Indicates if movie is rentable for customer
         */
        @SerializedName("rentable")
        public boolean rentable;

        /**
         * Type of purchase if bought or rented
         */
        @SerializedName("purchaseType")
        public String purchaseType;

        /**
         * Date of purchase if bought or rented, as separate date/time fields
         */
        @SerializedName("purchaseDate")
        public HashMap<String, Integer> purchaseDate;

        /**
         * Indicates if movie is active for customer
         */
        @SerializedName("isActive")
        public boolean isActive;

        @SerializedName("castingRestricted")
        public boolean castingRestricted;

        /**
         * Identifier of a device on which the title is blocked
         */
        @SerializedName("blockedOnDevice")
        public String blockedOnDevice;

        /**
         * Returns the movie's purchased date in millis, or -1 if it is missing
         */
        public long getPurchaseDate(){

            long millis;

            try{
                // Looking up a missing key gives null, and unboxing it throws
                // NullPointerException. So a missing map or any missing part gives -1. "date" is
                // the day of the month.
                int year = this.purchaseDate.get("year");
                int month = this.purchaseDate.get("month");
                int dayOfMonth = this.purchaseDate.get("date");
                int hour = this.purchaseDate.get("hour");
                int minute = this.purchaseDate.get("minute");
                int seconds = this.purchaseDate.get("seconds");

                // An out-of-range field throws IllegalFieldValueException, which is not turned
                // into -1. The fields are read in the device's default time zone, so the same
                // fields give different millis in different zones.
                DateTime dateTime = new DateTime(year, month, dayOfMonth, hour, minute, seconds);

                millis = dateTime.getMillis();
            }catch (NullPointerException ex){

                millis = -1;
            }

            return millis;
        }
    }

    @SerializedName("data")
    public Data data;
}
