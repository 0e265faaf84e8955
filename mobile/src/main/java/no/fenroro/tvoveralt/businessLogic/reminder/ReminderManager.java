/*
 * Schedules, cancels and looks up reminders for TV programs. Each reminder is kept as its Reminder
 * string form in a SharedPreferences string set under "reminderSet". An AlarmManager alarm sends a
 * broadcast carrying the notification text to ReminderBroadcastReceiver. The intent's data URI is
 * that same string form, so create and delete calls with the same channel, program and time
 * produce matching PendingIntents, which is what lets deleteReminder cancel the alarm. The stored
 * key always uses the program's start time, while the alarm may fire earlier by the configured
 * lead time.
 */
package no.fenroro.tvoveralt.businessLogic.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.TvSchedule;
import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class ReminderManager {

    private Context context;
    private SharedPreferences sharedPreferences;
    private ReminderTimeModel reminderTimeModel;

    /**
     * Formats times as 24-hour hours and minutes for the notification text, for example 20:05.
     */
    private DateTimeFormatter dateTimeFormatter = new DateTimeFormatterBuilder().appendPattern("HH:mm").toFormatter();

    @Inject
    public ReminderManager(Context context, SharedPreferences sharedPreferences, ReminderTimeModel reminderTimeModel) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.reminderTimeModel = reminderTimeModel;
    }

    /**
     * Reads channel and program from FenroroApiManager's cached schedule. If the program is not
     * found, title and text stay empty and the alarm is still set.
     */
    public void createReminder(DateTime dateTime, String programId, int channelId) {
        String channelName = null;
        String programDescription = "";
        TvSchedule.ScheduleList.TvProgram tvProgram = null;

        for (TvSchedule.ScheduleList scheduleProgram : FenroroApiManager.getInstance().scheduleProgramList) {
            if (scheduleProgram.tvChannel.id == channelId) {
                channelName = scheduleProgram.tvChannel.name;

                // There is no break, so if several programs share the id, the last match in the
                // channel wins.
                for (TvSchedule.ScheduleList.TvProgram program : scheduleProgram.tvPrograms) {
                    if (program.id.equals(programId)) {
                        tvProgram = program;
                    }
                }
            }
        }

        String name = "";
        if (tvProgram != null) {
            name = tvProgram.name;
            // The text reads: start time, a localized phrase, then the channel name, as in "20:05
            // <phrase> <channel>".
            programDescription = String.format("%s %s %s", tvProgram.getStartTime().toString(dateTimeFormatter), context.getString(R.string.ChillEpgReminderText), channelName);
        }

        createReminder(dateTime, name, programDescription, programId, channelId);
    }

    public void createReminder(DateTime dateTime, String tile, String content, String programId, int channelId) {
        // The key uses the unshifted start time, so hasReminder and deleteReminder must be given
        // the same time to find it.
        Reminder reminder = new Reminder(channelId, programId, dateTime.getMillis());
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        intent.setData(new Uri.Builder().path(reminder.toString()).build());
        intent.putExtra("reminder.channelId", String.valueOf(channelId));
        intent.putExtra("reminder.programId", programId);
        intent.putExtra("reminder.datetime", String.valueOf(dateTime.getMillis()));

        intent.putExtra("reminder.tile", tile);
        intent.putExtra("reminder.content", content);

        // Request code and flags are both 0, but different reminders still get separate
        // PendingIntents because their data URIs differ.
        PendingIntent reminderIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Example: a 20:00 start with a 10-minute lead sets the alarm for 19:50; if 19:50 has
        // already passed, the alarm fires five seconds from now instead. A lead of 0 or less
        // leaves the time unshifted.
        if (reminderTimeModel.getReminderTimer().timeInMinutes > 0) {
            dateTime = dateTime.minusMinutes(reminderTimeModel.getReminderTimer().timeInMinutes);
            if (dateTime.isBeforeNow()) {
                dateTime = DateTime.now().plusSeconds(5);
            }
        }
        
        // Copied into a new HashSet because the set returned by getStringSet must not be modified
        // in place; adding a key that is already present changes nothing.
        Set<String> reminders = new HashSet<>(sharedPreferences.getStringSet("reminderSet", new HashSet<>()));
        reminders.add(reminder.toString());
        SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
        sharedPrefEditor.putStringSet("reminderSet", reminders);
        sharedPrefEditor.apply();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the alarm is delivered when a
        // sleeping device next wakes.
        alarmManager.set(AlarmManager.RTC, dateTime.getMillis(), reminderIntent);
    }

    public void deleteReminder(DateTime dateTime, String programId, int channelId) {
        // Rebuilds the same intent identity as createReminder, the component plus the data URI, so
        // the lookup matches the scheduled alarm; extras play no part in that match.
        Reminder reminder = new Reminder(channelId, programId, dateTime.getMillis());
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        intent.setData(new Uri.Builder().path(reminder.toString()).build());
        PendingIntent reminderIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent);
        // Cancels both the scheduled alarm and the PendingIntent itself.
        reminderIntent.cancel();

        Set<String> reminders = new HashSet<>(sharedPreferences.getStringSet("reminderSet", new HashSet<>()));
        // Writes back only when the key was present.
        if (reminders.remove(reminder.toString())) {
            SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
            sharedPrefEditor.putStringSet("reminderSet", reminders);
            sharedPrefEditor.apply();
        }
    }

    public boolean hasReminder(DateTime dateTime, String programId, int channelId) {
        Reminder reminder = new Reminder(channelId, programId, dateTime.getMillis());
        Set<String> reminders = sharedPreferences.getStringSet("reminderSet", new HashSet<>());
        return reminders.contains(reminder.toString());
    }

    /**
     * Same check as above, but the start time and id come from a program object.
     */
    public boolean hasReminder(int channelId, GetChillEPG.TVChannel.TVProgram program) {
        String programId = program.id;
        DateTime datetime = program.getStartTime();
        
        Reminder reminder = new Reminder(channelId, programId, datetime.getMillis());
        Set<String> reminders = sharedPreferences.getStringSet("reminderSet", new HashSet<>());
        return reminders.contains(reminder.toString());
    }

    /**
     * Parses every stored key back into a Reminder, so each entry must have the
     * channel_program_millis form.
     */
    public Set<Reminder> getReminders() {
        Set<Reminder> ret = new HashSet<>();
        Set<String> reminders = sharedPreferences.getStringSet("reminderSet", new HashSet<>());
        for (String serialized : reminders) {
            ret.add(Reminder.serialize(serialized));
        }
        return ret;
    }
}
