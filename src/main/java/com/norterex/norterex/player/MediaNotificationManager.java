/*
 * Builds the foreground media notification for RadioService and keeps it current. Its buttons send
 * action intents back to that service. startNotify takes a playback status string and creates one
 * PendingIntent per control. On Android O and later it makes sure the low-importance channel
 * exists, then builds the notification from Config's title and subtitle and hands it to
 * startForeground. The builder is kept in a field so updateNotify can later refresh only the
 * texts, and cancelNotify drops the foreground state together with the notification.
 */
package com.norterex.norterex.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.norterex.norterex.MainActivity;
import com.norterex.norterex.R;
import com.norterex.norterex.settings.Config;
import com.norterex.norterex.utilities.PendingIntentCompat;

public class MediaNotificationManager {

    /**
     * Shared id for startForeground, notify and cancel, so each rebuild or update replaces the
     * same notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 556;
    private final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID";
    private final String PRIMARY_CHANNEL_NAME = "PRIMARY";
    /**
     * Last builder made by startNotify; it stays null until then, which is how updateNotify tells
     * that nothing has been posted yet.
     */
    NotificationCompat.Builder builder;
    private RadioService service;
    private Resources resources;
    private NotificationManagerCompat notificationManager;

    public MediaNotificationManager(RadioService service) {
        this.service = service;
        resources = this.service.getResources();
        notificationManager = NotificationManagerCompat.from(service);
    }

    /**
     * Expects the PlaybackStatus_* strings from RadioService; only "PlaybackStatus_PAUSED" changes
     * the output. Every call rebuilds the whole notification, so each status change gets fresh
     * buttons and a fresh timestamp.
     */
    public void startNotify(String playbackStatus) {

        // Configuring notification fields
        Bitmap largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_foreground);

        // Play / pause the playback
        Intent launchActivity = new Intent(service, RadioService.class);
        launchActivity.setAction(RadioService.ACTION_PAUSE);
        // By default the middle button sends ACTION_PAUSE; each control gets its own request code
        // (1 to 5) as well as its own action.
        PendingIntent playPauseIntent = PendingIntentCompat.getServiceCompat(service, 1, launchActivity);

        int icon;
        // While paused, the middle button is swapped for a play icon and an ACTION_PLAY intent, so
        // tapping it resumes instead of pausing again.
        if (playbackStatus.equals("PlaybackStatus_PAUSED")) {
            icon = R.drawable.ic_play_white;
            launchActivity = new Intent(service, RadioService.class);
            launchActivity.setAction(RadioService.ACTION_PLAY);
            playPauseIntent = PendingIntentCompat.getServiceCompat(service, 2, launchActivity);
        } else {
            icon = R.drawable.ic_pause_white;
        }

        // Stop the service
        launchActivity = new Intent(service, RadioService.class);
        launchActivity.setAction(RadioService.ACTION_STOP);
        PendingIntent stopPendingIntent = PendingIntentCompat.getServiceCompat(service, 3, launchActivity);

        // Go to PREVIOUS music
        launchActivity = new Intent(service, RadioService.class);
        launchActivity.setAction(RadioService.ACTION_PREV);
        PendingIntent previousPendingIntent = PendingIntentCompat.getServiceCompat(service, 4, launchActivity);

        // Go to NEXT music
        launchActivity = new Intent(service, RadioService.class);
        launchActivity.setAction(RadioService.ACTION_NEXT);
        PendingIntent nextPendingIntent = PendingIntentCompat.getServiceCompat(service, 5, launchActivity);

        // Create click open the app notification
        launchActivity = new Intent(service, MainActivity.class);
        launchActivity.setAction(Intent.ACTION_MAIN);
        launchActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification body opens MainActivity the way a launcher would, through
        // ACTION_MAIN plus CATEGORY_LAUNCHER.
        PendingIntent contentIntent = PendingIntentCompat.getActivityCompat(service, 0, launchActivity);

        // Removes any notification already shown under this id before the rebuilt one is posted.
        notificationManager.cancel(NOTIFICATION_ID);

        // Build notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = PRIMARY_CHANNEL;
            String channelName = PRIMARY_CHANNEL_NAME;
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationManager nMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            nMgr.createNotificationChannel(notificationChannel);
        }

        builder = new NotificationCompat.Builder(service, PRIMARY_CHANNEL);
        builder.setAutoCancel(false);
        builder.setContentTitle(Config.PLAYER_TITLE);
        builder.setContentText(Config.PLAYER_SUBTITLE);
        builder.setLargeIcon(largeIcon);
        builder.setContentIntent(contentIntent);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSmallIcon(android.R.drawable.stat_sys_headset);

        // Actions are added in the order prev, play/pause, next, stop. With PLAYER_PREV_NEXT
        // false, only play/pause and stop remain, at indexes 0 and 1.
        if (Config.PLAYER_PREV_NEXT) {
            builder.addAction(R.drawable.exo_icon_previous, "prev", previousPendingIntent);
        }

        builder.addAction(icon, "pause", playPauseIntent);

        if (Config.PLAYER_PREV_NEXT) {
            builder.addAction(R.drawable.exo_icon_next, "next", nextPendingIntent);
        }
        builder.addAction(R.drawable.ic_close_white, "stop", stopPendingIntent);

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setWhen(System.currentTimeMillis());

        // On Android R and later no session token is attached to the style; below R the style is
        // bound to the service's media session. The compact view shows prev, play/pause and next,
        // or play/pause and stop when there is no prev and next.
        int[] compactActions = Config.PLAYER_PREV_NEXT ? new int[]{0, 1, 2} : new int[]{0, 1};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(compactActions)
                    .setCancelButtonIntent(stopPendingIntent));
        } else {
            builder.setStyle
                    (new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(service.getMediaSession().getSessionToken())
                            .setShowActionsInCompactView(compactActions)
                            .setShowCancelButton(true)
                            .setCancelButtonIntent(stopPendingIntent));
        }

        // Posts the notification and keeps the service in the foreground under it; this runs again
        // on every status change passed in.
        service.startForeground(NOTIFICATION_ID, builder.build());

    }

    /**
     * Keeps the actions and play/pause state from the last startNotify and only reads the title
     * and subtitle again from Config.
     */
    public void updateNotify() {
        if (builder != null) {
            builder.setContentTitle(Config.PLAYER_TITLE);
            builder.setContentText(Config.PLAYER_SUBTITLE);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Passing true also removes the notification, so no separate cancel is needed.
     */
    public void cancelNotify() {
        service.stopForeground(true);
    }

}
