/*
 * Holds rental terms: the rental length in days and the kiosk end time. Gson reads the end time as
 * a map of date parts, and getKioskDate turns it into epoch milliseconds.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.joda.time.DateTime;

/**
 * Simple DAO class holding rental info.
 */
public class Rental
{
    @SerializedName("durationDays")
    public int                    durationDays;
    @SerializedName("inKioskTo")
    HashMap<String, Integer> inKioskTo;

    /**
     * Returns -1 when the map is null or empty, or when any of the six keys is absent. A missing
     * key unboxes null into an int and throws NullPointerException, which is caught below, so time
     * stays -1.
     */
    public long getKioskDate() {
        long time = -1;
        if(inKioskTo != null && !inKioskTo.isEmpty()) {
            try {
                int year = inKioskTo.get("year");
                int month = inKioskTo.get("month");
                // The day of month comes from key "date" and the second from key "seconds", not
                // "day" and "second".
                int day = inKioskTo.get("date");
                int hour = inKioskTo.get("hour");
                int minute = inKioskTo.get("minute");
                int second = inKioskTo.get("seconds");

                // Joda's DateTime takes 1-based months and the default time zone. An out-of-range
                // part throws IllegalFieldValueException, which the NullPointerException catch
                // below does not handle.
                time = new DateTime(year, month, day, hour, minute, second).getMillis();
            }
            catch (NullPointerException e) {
                // If the inKioskTo object has not all the needed keys
            }
        }

        return time;
    }
}
