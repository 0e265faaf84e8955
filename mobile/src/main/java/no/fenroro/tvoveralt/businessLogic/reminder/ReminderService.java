/*
 * Background service that turns a fired reminder into a notification and then removes the
 * reminder. It reads the extras forwarded by ReminderBroadcastReceiver and posts a high-priority
 * notification with the title and content. It then deletes the reminder through ReminderManager,
 * which drops its key from the stored set and cancels its alarm. The constructor requests
 * injection of reminderManager.
 */
package no.fenroro.tvoveralt.businessLogic.reminder;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.Injector;

import org.joda.time.DateTime;

public class ReminderService extends IntentService {

    @Inject ReminderManager reminderManager;

    public ReminderService() {
        super("ReminderService");
        Injector.inject(this);
    }

    private NotificationChannel notificationChannel;
    /**
     * Notification channels exist only from API 26 on; the field check stops one service instance
     * from creating the channel more than once.
     */
    private void createNotificationChannel(NotificationManager notificationManager) {
        String notificationChannelId = "reminder_notificaton_channel";

        if (notificationChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationChannel = new NotificationChannel(notificationChannelId, "TV Overalt Reminder", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String programId = intent.getExtras().getString("reminder.programId", "");
        String channelId = intent.getExtras().getString("reminder.channelId", "");
        String datetime = intent.getExtras().getString("reminder.datetime", "");

        String tile = intent.getExtras().getString("reminder.tile", "");
        String content = intent.getExtras().getString("reminder.content", "");


        // This channel id must match the one used in createNotificationChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "reminder_notificaton_channel");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationCompat.Builder notificationBuilder = builder
                .setSmallIcon(R.drawable.ic_alarm_white_24dp)
                .setContentTitle(tile)
                .setDefaults(-1)
                .setContentText(content);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(notificationManager);
        // The tag "alarm" and id 1 are fixed, so each new reminder replaces any notification still
        // showing from an earlier one.
        notificationManager.notify("alarm", 1, notificationBuilder.build());

        // This is the unshifted start time from the extras, the same time the stored key uses, so
        // the deletion finds the reminder even when the alarm fired early.
        DateTime reminderTime = new DateTime(Long.parseLong(datetime));
        int chanId = Integer.parseInt(channelId);

        // Delete this reminder from preferences
        reminderManager.deleteReminder(reminderTime, programId, chanId);
    }
}
