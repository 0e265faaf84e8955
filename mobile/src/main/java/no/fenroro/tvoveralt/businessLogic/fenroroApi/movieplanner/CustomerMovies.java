/*
 * Gson model for a batch of per-movie customer states. Each entry holds favorite, purchase, active
 * and blocked flags, and getPurchaseDate turns the separate purchaseDate parts into epoch millis.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

import org.joda.time.DateTime;

/**
 * Unlike the other responses shown, the list sits under the key "value" and not inside a data
 * object.
 */
public class CustomerMovies extends FenroroBaseGson {

    public static class Assets{

        @SerializedName("fenroroId")
        public long fenroroId;

        @SerializedName("isFavorite")
        public boolean isFavorite;

        @SerializedName("purchaseType")
        public String purchaseType;

        @SerializedName("purchaseDate")
        public HashMap<String, Integer> purchaseDate;

        @SerializedName("isActive")
        public boolean isActive;

        @SerializedName("blockedOnDevice")
        public String blockedOnDevice;

        /**
         * Returns the movie's purchased date in millis, or -1 if it is missing
         */
        public long getPurchaseDate(){

            long millis;

            try{
                // A missing map or a missing key unboxes null and throws NullPointerException,
                // which gives -1. "date" is the day of the month.
                int year = this.purchaseDate.get("year");
                int month = this.purchaseDate.get("month");
                int dayOfMonth = this.purchaseDate.get("date");
                int hour = this.purchaseDate.get("hour");
                int minute = this.purchaseDate.get("minute");
                int seconds = this.purchaseDate.get("seconds");

                // This uses the device's default time zone, and out-of-range parts such as month
                // 13 throw IllegalFieldValueException instead of returning -1.
                DateTime dateTime = new DateTime(year, month, dayOfMonth, hour, minute, seconds);

                millis = dateTime.getMillis();
            }catch (NullPointerException ex){

                millis = -1;
            }

            return millis;
        }
    }

    /**
     * This stays null if the response has no "value" key.
     */
    @SerializedName("value")
    public ArrayList<Assets> assets;
}
