/*
 * Builds and keeps updated a single download-progress notification for one DownloadRequest.
 * createNotification must be called first, because it stores the context, request and notification
 * manager that the other methods use. It also creates the channel on Android O and later, and
 * starts a timer that reposts progress from the request's segment counts every second. Either the
 * completion path or the error path then marks the helper finished, posts a final dismissable
 * notification under the request's id and stops the timer.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.MainActivity;

public class NotificationHelper {

    private NotificationCompat.Builder notificationBuilder;
    private NotificationCompat.BigTextStyle bigTextStyle;
    private NotificationChannel notificationChannel;
    private NotificationManager notificationManager;
    private Context context;
    private DownloadRequest request;
    private Timer notificationUpdateTicker;
    private boolean finished;

    private void createNotificationChannel() {
        // The null check means the channel is registered at most once per helper, and below API 26
        // no channel is created at all.
        if (notificationChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "asset_download_progress_channel";
            notificationChannel = new NotificationChannel(channelId, "TV Overalt download", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Download progress");
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public Notification createNotification(Context _context, DownloadRequest _request) {
        request = _request;
        context = _context;
        notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);;

        createNotificationChannel();

        Intent targetIntent = new Intent(_context, MainActivity.class);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(_context, 0, targetIntent, 0);
        bigTextStyle = new NotificationCompat.BigTextStyle();

        // The channel id here must match the one registered in createNotificationChannel, or on
        // Android O and later the notification would be posted to a channel that does not exist.
        NotificationCompat.Builder builder = notificationBuilder =
                new NotificationCompat.Builder(_context, "asset_download_progress_channel")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.fenroro_notification_small)
                .setContentTitle(_request.assetName)
                .setContentText(_context.getResources().getString(R.string.notification_preparing_download_content_text))
                .setColor(_context.getResources().getColor(R.color.fenroroBlue))
                .setProgress(100, 0, false)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent)
                .setStyle(bigTextStyle)
        ;

        // Ongoing keeps the user from swiping the notification away until the completion or error
        // path clears the flag.
        builder.setOngoing(true);
        notificationBuilder = builder;

        // Refresh the progress shown in the notification once per second
        finished = false;
        notificationUpdateTicker = new Timer("progressTimer");
        // The first tick runs after one second, then one runs every second. The finished check
        // runs under the same lock as the final updates, so a tick that fires late cannot
        // overwrite the final text.
        notificationUpdateTicker.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (NotificationHelper.this) {
                    if (!finished) {
                        updateNotificationProgress(request.totalSegments, request.downloadedSegments, true);
                    }
                }
            }
        }, 1000, 1000);

        return builder.build();

    }

    public synchronized void updateNotificationProgress(long maxNum, long currentNum, boolean notify) {
        int notificationId = request.requestId;
        // For example, 37 of 120 segments gives about 30.833, which is shown as "Downloading...
        // 30.83 %" with the bar floored to 30.
        double progress = (currentNum * 100.0) / maxNum;
        String contentText = String.format("Downloading... %.2f %%", progress);

        bigTextStyle.bigText(contentText);
        notificationBuilder.setProgress(100, (int)Math.floor(progress), false).setContentText(contentText).setStyle(bigTextStyle);

        // With notify set to false, the error path can reuse this formatting without posting an
        // extra notification.
        if (notify) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    public synchronized void updateNotificationCompleted() {
        finished = true;
        int notificationId = request.requestId;
        String contentText = context.getResources().getString(R.string.notification_download_complete_content_text);

        bigTextStyle.bigText(contentText);
        notificationBuilder.setProgress(100, 100, false).setOngoing(false);
        notificationBuilder.setContentText(contentText).setStyle(bigTextStyle);
        notificationManager.notify(notificationId, notificationBuilder.build());

        // cancel stops any further ticks, and purge drops the cancelled task from the timer's
        // queue.
        notificationUpdateTicker.cancel();
        notificationUpdateTicker.purge();
    }

    public synchronized void updateNotificationError(Exception e) {
        finished = true;
        int notificationId = request.requestId;

        // Here the bar is refreshed from byteRange against contentLength instead of from segment
        // counts. Its text is then replaced by the exception message before a single post.
        updateNotificationProgress(request.contentLength, request.byteRange, false);

        bigTextStyle.bigText(e.getMessage());
        notificationBuilder.setContentText(e.getMessage()).setStyle(bigTextStyle).setOngoing(false);
        notificationManager.notify(notificationId, notificationBuilder.build());

        notificationUpdateTicker.cancel();
        notificationUpdateTicker.purge();

    }
}
