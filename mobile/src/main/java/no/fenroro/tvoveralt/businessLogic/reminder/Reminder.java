/*
 * Holds one reminder's channel, program and time. Its string form "channel_program_millis" is the
 * key used to store it, and serialize parses that form back. For example, channel 5, program "abc"
 * and 1000 give "5_abc_1000".
 */
package no.fenroro.tvoveralt.businessLogic.reminder;

public class Reminder {

    long dateTimeInMillis;
    int channelId;
    String programId;

    public Reminder(int channelId, String programId, long dateTimeInMillis) {
        this.dateTimeInMillis = dateTimeInMillis;
        this.channelId = channelId;
        this.programId = programId;
    }

    @Override
    public String toString() {
        return "" + channelId + "_" + programId + "_" + dateTimeInMillis;
    }

    static Reminder serialize(String stringReminder) {
        String[] strings = stringReminder.split("_");
        return new Reminder(Integer.parseInt(strings[0]), strings[1], Long.parseLong(strings[2]));
    }
}
