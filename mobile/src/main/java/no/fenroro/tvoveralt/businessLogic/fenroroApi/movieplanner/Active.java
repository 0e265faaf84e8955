package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

import org.joda.time.DateTime;

/**
 * Purchased movies that are active for the customer, parsed by ActiveRequest.
 */
public class Active extends FenroroBaseGson {

    @c_2(a = "data")
    public Data data;

    /**
     * Container for deserialized JSON data
     */
    public static class Data {

        @c_2(a = "movieList")
        public ArrayList<Asset> assets;

        public static class Asset {

            /**
             * fenroroId is an int here and a long in CustomerMovies and CustomerMovieDetails.
             */
            @c_2(a = "fenroroId")
            public int fenroroId;

            @c_2(a = "title")
            public String title;

            @c_2(a = "expiryDate")
            public Date expiryDate;

            @c_2(a = "purchaseDate")
            public Date purchaseDate;

            @c_2(a = "imageUrl")
            public String imageUrl;

            @c_2(a = "buyable")
            public boolean buyable;

            @c_2(a = "rentable")
            public boolean rentable;

            @c_2(a = "purchaseType")
            public String purchaseType;

            @c_2(a = "isActive")
            public boolean isActive;

            @c_2(a = "originalTitle")
            public String originalTitle;

            @c_2(a = "type")
            public String type;

            /**
             * Use getDateTime() to extract a {@link DateTime} object when the variables in this
             * class are set
             */
            public class Date {

                @c_2(a = "hour")
                public int hour;

                @c_2(a = "minute")
                public int minute;

                @c_2(a = "seconds")
                public int seconds;

                @c_2(a = "year")
                public int year;

                @c_2(a = "month")
                public int month;

                @c_2(a = "date")
                public int date;

                /**
                 * Month must be 1-12 and the other fields must be in range. Otherwise the
                 * constructor throws IllegalFieldValueException, which the NullPointerException
                 * catch does not handle. The result is in the device's default time zone.
                 */
                public DateTime getDateTime(){

                    try {
                        return new DateTime(year,month, date, hour, minute, seconds);
                    }catch (NullPointerException ex){
                        return null;
                    }
                }
            }
        }

    }
}
