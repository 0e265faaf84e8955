/*
 * Models one broadcast program: the constructor parses the start and end strings into Joda
 * DateTimes, then overwrites the string fields with HH:mm text for display. The DateTimes drive
 * isCurrent, getProgress and the getters that StbEvent and SetTopBoxEvent copy from. The Gson
 * names map the public string fields to JSON keys.
 */
package no.fenroro.tvoveralt.businessLogic;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class TvProgram {

    private static final String TAG = "TvProgram";

    /**
     * These parsed instants are used for all time checks; only the constructor sets them.
     */
    private DateTime start;
    private DateTime end;

    /**
     * After construction this holds HH:mm text, not the dash-separated input format.
     */
    @SerializedName("startTime")
    public String startTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("name")
    public String programName;

    @SerializedName("id")
    public String programId;

    @SerializedName("description")
    public String description;

    @SerializedName("seriesId")
    public String seriesId;

    @SerializedName("seriesSeasonId")
    public String seriesSeasonId;

    @SerializedName("seriesEpisodeId")
    public String seriesEpisodeId;

    private String[] categories;
    /**
     * Stays 0 until setChannelId is called.
     */
    private int channelId;

    /**
     * Each time string needs at least five dash-separated integers; fewer fields throw
     * ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException. The DateTime is
     * built in the default time zone with seconds set to zero. Example: hour 20 and minute 5 as
     * the last two fields give the display text 20:05.
     */
    public TvProgram(String startTime, String endTime, String programName, String programId, String description, String seriesId, String seriesSeasonId, String seriesEpisodeId){
        /* Format: year-month-day-hour-minute */
        String[] startDates = startTime.split("-");
        this.start = new DateTime(Integer.parseInt(startDates[0]),Integer.parseInt(startDates[1]),Integer.parseInt(startDates[2]),
                                Integer.parseInt(startDates[3]), Integer.parseInt(startDates[4]));

        String[] endDates = endTime.split("-");
        this.end = new DateTime(Integer.parseInt(endDates[0]),Integer.parseInt(endDates[1]), Integer.parseInt(endDates[2]),
                                Integer.parseInt(endDates[3]), Integer.parseInt(endDates[4]));

        this.startTime = timeFormatter(start);
        this.endTime = timeFormatter(end);

        this.programName = programName;
        this.programId = programId;
        this.description = description;

        this.seriesId = seriesId;
        this.seriesSeasonId = seriesSeasonId;
        this.seriesEpisodeId = seriesEpisodeId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String toString() {
        return programName;
    }

    /**
     * Returns the percentage of the run time elapsed, counted in whole minutes; before the start
     * it is 0 and after the end it is 100. Example: start 20:00, end 21:00, now 20:15 gives a
     * total of 60 minutes, so one percent is 0.6 minute, and 15 / 0.6 = 25.
     */
    public int getProgress() {
        int percentage = 0;

        DateTime now = DateTime.now();
        if (start.isBeforeNow() && end.isAfterNow()) {
            Duration duration = new Interval(start, now).toDuration();
            Duration totalDuration = new Interval(start, end).toDuration();
            double percentageOfMinute = (double) totalDuration.getStandardMinutes()/100;
            percentage = (int) ((double)duration.getStandardMinutes()/percentageOfMinute);
        } else if (start.isBeforeNow() && end.isBeforeNow()) {
            percentage = 100;
        }
        return percentage;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramId() {
        return programId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Joins the two HH:mm strings, for example 20:00 - 21:00.
     */
    public String getTimeInterval() {
        return startTime +" - "+ endTime;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * True only strictly between start and end; at the exact start or end instant it is false.
     */
    public boolean isCurrent() {
        return (start.isBeforeNow() && end.isAfterNow());
    }

    private static String dateFormatter(DateTime time) {
        DateTimeFormatter formatter = new DateTimeFormatterBuilder()
                .appendPattern("Y-M-d")
                .toFormatter();
        return time.toString(formatter);
    }

    /**
     * Builds a new formatter on each call; HH is the zero-padded 24-hour clock, so 9:05 in the
     * evening prints as 21:05.
     */
    private static String timeFormatter(DateTime dateTime) {
        DateTimeFormatter formatter = new DateTimeFormatterBuilder()
                .appendPattern("HH:mm")
                .toFormatter();

        return dateTime.toString(formatter);
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public DateTime getStartTime() {
        return start;
    }

    public DateTime getEndTime() {
        return end;
    }
}
