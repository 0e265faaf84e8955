package no.fenroro.tvoveralt.businessLogic.fenroroApi.epg;

import com.google.b.a.c_2;

import java.util.ArrayList;
import java.util.HashMap;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

import org.joda.time.DateTime;

/**
 * Schedule grouped by channel, as returned by GetTvScheduleRequest.
 */
public class TvSchedule extends FenroroBaseGson {

    @c_2(a = "scheduleList")
    public ArrayList<ScheduleList> scheduleList;

    public static class ScheduleList {

        @c_2(a = "tvChannel")
        public TvChannel tvChannel;

        public static class TvChannel {
            @c_2(a = "name")
            public String name;
            @c_2(a = "id")
            public long   id;
        }

        @c_2(a = "tvPrograms")
        public ArrayList<TvProgram> tvPrograms;

        public static class TvProgram {
            @c_2(a = "seriesId")
            public String                   seriesId;
            @c_2(a = "seriesEpisodeId")
            public String                   seriesEpisodeId;
            @c_2(a = "seriesSeasonId")
            public String                   seriesSeasonId;
            @c_2(a = "id")
            public String                   id;
            @c_2(a = "description")
            public String                   description;
            /**
             * The getters read the keys year, month, date, hour, minute and seconds from these
             * maps.
             */
            @c_2(a = "startTime")
            public HashMap<String, Integer> startTime;
            @c_2(a = "endTime")
            public HashMap<String, Integer> endTime;
            @c_2(a = "name")
            public String                   name;

            public DateTime getStartTime(){
                DateTime startTimeAsDate;
                try {
                    // A missing key returns null, and unboxing it throws NullPointerException,
                    // which the catch turns into the epoch (millis 0). A null map ends the same
                    // way.
                    int year = startTime.get("year");
                    // Month is passed through unchanged, so it must be 1–12. "date" is the day of
                    // the month.
                    int month = startTime.get("month");
                    int day = startTime.get("date");
                    int hour = startTime.get("hour");
                    int min = startTime.get("minute");
                    int sec = startTime.get("seconds");

                    // Built in the JVM default time zone with zero millis. Out-of-range parts
                    // throw a Joda exception that is not caught here.
                    startTimeAsDate = new DateTime(year, month, day, hour, min, sec);
                } catch (NullPointerException e) {
                    startTimeAsDate = new DateTime(0L);
                }

                return startTimeAsDate;
            }

            public DateTime getEndTime(){
                DateTime startTimeAsDate;
                try {
                    int year = endTime.get("year");
                    int month = endTime.get("month");
                    int day = endTime.get("date");
                    int hour = endTime.get("hour");
                    int min = endTime.get("minute");
                    int sec = endTime.get("seconds");

                    // Same conversion and fallback as getStartTime, applied to endTime.
                    startTimeAsDate = new DateTime(year, month, day, hour, min, sec);
                } catch (NullPointerException e) {
                    startTimeAsDate = new DateTime(0L);
                }

                return startTimeAsDate;
            }
        }
    }
}
