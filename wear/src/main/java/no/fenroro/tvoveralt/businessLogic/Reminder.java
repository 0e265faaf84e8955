/*
 * Identifies a reminder by channel id, program id and time in milliseconds, and converts it to and
 * from one underscore-joined string.
 */
package no.fenroro.tvoveralt.businessLogic;

public class Reminder {
    public int channelId;
    public String programId;
    public long dateTimeInMillis;

    public Reminder(int channelId, String programId, long dateTimeInMillis) {
        this.dateTimeInMillis = dateTimeInMillis;
        this.channelId = channelId;
        this.programId = programId;
    }

    @Override
    public String toString() {
        return channelId + "_" + programId + "_" +  dateTimeInMillis;
    }

    /**
     * Reads the toString form back: channel 5, program p1 and time 1000 give "5_p1_1000", which
     * splits into the same three values. The round trip needs a program id without underscores.
     */
    public static Reminder serialize(String serialized) {
        String [] split = serialized.split("_");
        return new Reminder(Integer.parseInt(split[0]), split[1],Long.parseLong(split[2]));
    }
}
