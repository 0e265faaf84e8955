/*
 * Gson model for a date split into numeric parts. getDate turns these parts into epoch
 * milliseconds in the device's default time zone, or returns -1.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

import org.joda.time.DateTime;

public class VodDate extends FenroroBaseGson{
    @SerializedName("date")
    public int date;

    @SerializedName("hour")
    public int hour;

    @SerializedName("minutes")
    public int minutes;

    @SerializedName("month")
    public int month;

    @SerializedName("seconds")
    public int seconds;


    @SerializedName("year")
    public int year;

    public long getDate() {
        long returnDate = -1;
        // A zero year, month or day counts as no date. Month must be 1 to 12 as Joda expects, so
        // 13 throws and the result stays -1.
        if (year != 0 && month != 0 && date != 0) {
            try {
                DateTime dateTime = new DateTime(year, month, date, hour, minutes, seconds);
                returnDate = dateTime.getMillis();
            } catch (Exception ex) {
                // invalid dates leave the result at -1
            }
        }
         return returnDate;
    }
}
