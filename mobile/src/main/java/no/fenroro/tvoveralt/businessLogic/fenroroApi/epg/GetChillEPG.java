/*
 * Holds a parsed EPG response as a list of channels, each with its list of programs. Each program
 * keeps its start and end as text, and its two getters parse that text as Oslo local time into
 * Joda DateTime values.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.epg;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GetChillEPG extends FenroroBaseGson {

    /**
     * Starts as an empty list, so it is empty rather than null when nothing is added.
     */
    public ArrayList<GetChillEPG.TVChannel> tvChannel = new ArrayList<>();

    public static class TVChannel {

        public String                        name;
        public String                        id;
        public ArrayList<GetChillEPG.TVChannel.TVProgram> tvProgram = new ArrayList<>();

        public static class TVProgram {

            // date time formatters
            private DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
            /**
             * Each program builds its own formatter and zone; parsing reads the text as wall-clock
             * time in Oslo, so 20:15 means 20:15 Oslo time in any device zone.
             */
            private DateTimeZone      NorwayZone = DateTimeZone.forID("Europe/Oslo");

            public String description;
            public String channelName;
            /**
             * Stays -1 when the JSON carries no channelId.
             */
            public int    channelId = -1;
            public String name;
            public String seriesEpisodeId;
            public String id;
            public String seriesSeasonId;
            public String startTime;
            public String seriesId;
            public String endTime;

            /**
             * Parses startTime with the pattern yyyy-MM-dd HH:mm. A NullPointerException while
             * parsing yields the epoch instant instead. Text that does not fit the pattern makes
             * Joda throw IllegalArgumentException, which is not caught here.
             */
            public DateTime getStartTime() {
                DateTime startTimeAsDate;
                try {
                    startTimeAsDate = formatter.withZone(NorwayZone).parseDateTime(startTime);
                } catch (NullPointerException e) {
                    startTimeAsDate = new DateTime(0L);
                }

                return startTimeAsDate;
            }

            /**
             * Same parsing and fallback as getStartTime, applied to endTime.
             */
            public DateTime getEndTime() {
                DateTime startTimeAsDate;
                try {
                    startTimeAsDate = formatter.withZone(NorwayZone).parseDateTime(endTime);
                } catch (NullPointerException e) {
                    startTimeAsDate = new DateTime(0L);
                }

                return startTimeAsDate;
            }
        }
    }
}
