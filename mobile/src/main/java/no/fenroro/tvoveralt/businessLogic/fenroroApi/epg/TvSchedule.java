/*
 * Holds a parsed TV schedule as a list of entries, each pairing one channel with its programs.
 * Each program keeps its start and end as maps of named integer parts, and its getters build Joda
 * DateTime values from those parts. A map or part that is absent turns into the epoch instant
 * instead of an exception.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.epg;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

import org.joda.time.DateTime;

public class TvSchedule extends FenroroBaseGson {

    @SerializedName("scheduleList")
    public ArrayList<ScheduleList> scheduleList;

    public static class ScheduleList {

        @SerializedName("tvChannel")
        public TvChannel tvChannel;

        public static class TvChannel {
            @SerializedName("name")
            public String name;
            /**
             * Read as a long, so the JSON id must be numeric.
             */
            @SerializedName("id")
            public long   id;
        }

        @SerializedName("tvPrograms")
        public ArrayList<TvProgram> tvPrograms;

        public static class TvProgram {
            @SerializedName("seriesId")
            public String                   seriesId;
            @SerializedName("seriesEpisodeId")
            public String                   seriesEpisodeId;
            @SerializedName("seriesSeasonId")
            public String                   seriesSeasonId;
            @SerializedName("id")
            public String                   id;
            @SerializedName("description")
            public String                   description;
            /**
             * The getters read the keys year, month, date, hour, minute and seconds from these
             * maps; other keys are ignored.
             */
            @SerializedName("startTime")
            public HashMap<String, Integer> startTime;
            @SerializedName("endTime")
            public HashMap<String, Integer> endTime;
            @SerializedName("name")
            public String                   name;

            /**
             * Each get returns an Integer that is unboxed to int, so a null map or any missing key
             * throws NullPointerException, which is caught to return the epoch instant. For
             * example, year 2000, month 6, date 15, hour 20, minute 30 and seconds 0 give 20:30:00
             * on that day in the default zone.
             */
            public DateTime getStartTime(){
                DateTime startTimeAsDate;
                try {
                    int year = startTime.get("year");
                    int month = startTime.get("month");
                    int day = startTime.get("date");
                    int hour = startTime.get("hour");
                    int min = startTime.get("minute");
                    int sec = startTime.get("seconds");

                    // This constructor uses the default time zone and takes month as 1 to 12. Any
                    // part that is out of range throws IllegalArgumentException, which is not
                    // caught.
                    startTimeAsDate = new DateTime(year, month, day, hour, min, sec);
                } catch (NullPointerException e) {
                    startTimeAsDate = new DateTime(0L);
                }

                return startTimeAsDate;
            }

            /**
             * Works the same way as getStartTime but reads from endTime, including the epoch
             * fallback when a part is missing.
             */
            public DateTime getEndTime(){
                DateTime startTimeAsDate;
                try {
                    int year = endTime.get("year");
                    int month = endTime.get("month");
                    int day = endTime.get("date");
                    int hour = endTime.get("hour");
                    int min = endTime.get("minute");
                    int sec = endTime.get("seconds");

                    startTimeAsDate = new DateTime(year, month, day, hour, min, sec);
                } catch (NullPointerException e) {
                    startTimeAsDate = new DateTime(0L);
                }

                return startTimeAsDate;
            }
        }
    }
}
