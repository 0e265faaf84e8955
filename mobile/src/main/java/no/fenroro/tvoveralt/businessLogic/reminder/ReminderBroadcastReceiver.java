/*
 * Receives the alarm broadcast that ReminderManager schedules and starts ReminderService, copying
 * all five extras across: the channel id, program id and time as strings, plus the notification
 * title and content text.
 */
package no.fenroro.tvoveralt.businessLogic.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReminderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String channelId = intent.getExtras().getString("reminder.channelId", "");
        String programId = intent.getExtras().getString("reminder.programId", "");
        String datetime = intent.getExtras().getString("reminder.datetime", "");

        String tile = intent.getExtras().getString("reminder.tile", "");
        String content = intent.getExtras().getString("reminder.content", "");

        // These extra keys must match the ones read in ReminderService.onHandleIntent, including
        // the "reminder.tile" spelling.
        Intent reminderIntent = new Intent(context, ReminderService.class);
        reminderIntent.putExtra("reminder.channelId", channelId);
        reminderIntent.putExtra("reminder.programId", programId);
        reminderIntent.putExtra("reminder.datetime", datetime);

        reminderIntent.putExtra("reminder.tile", tile);
        reminderIntent.putExtra("reminder.content", content);

        // The receiver does not build the notification; the service reads these extras and posts
        // it.
        context.startService(reminderIntent);
    }
}
