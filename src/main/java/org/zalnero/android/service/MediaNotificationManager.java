/*
 * Builds and posts the foreground media notification for MusicService, with back, play/pause and
 * next buttons that send intents back to that service. The constructor caches the app name and the
 * "playing" text. startNotify chooses the middle button's icon, action and text from the playback
 * status. On Android O and later it also creates a low-importance channel, then hands the built
 * notification to startForeground under NOTIFICATION_ID. The title comes from MainActivity.title
 * and the large icon from the static largeIcon. cancelNotify leaves foreground mode and removes
 * the notification.
 */
package org.zalnero.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.session.MediaButtonReceiver;

import org.zalnero.android.R;
import org.zalnero.android.activity.MainActivity;

public class MediaNotificationManager {

    /**
     * A fixed id means each startNotify replaces the same notification instead of adding another
     * one; cancel and startForeground both use it.
     */
    public static final int NOTIFICATION_ID = 555;
    /**
     * Must match the channel id given to the builder and the channel created on Android O and
     * later, or the notification has no valid channel there.
     */
    private final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID";
    private final String PRIMARY_CHANNEL_NAME = "PRIMARY";
    /**
     * Static, so other code can set the artwork before startNotify reads it; while it is null the
     * notification shows no large icon.
     */
    public static Bitmap largeIcon;
    public static String imageUrl;
    private MusicService service;
    private NotificationManagerCompat notificationManager;
    private String strAppName;
    private String strLiveBroadcast;
    private Resources resources;

    public MediaNotificationManager(MusicService service){

        this.service = service;
        this.resources = service.getResources();
        strAppName = resources.getString(R.string.app_name);
        // Starting text; startNotify replaces it for PLAYING or PAUSED, and any other status
        // reuses whatever text was set last.
        strLiveBroadcast = service.getResources().getString(R.string.playing);
        notificationManager = NotificationManagerCompat.from(this.service);
    }

    public void startNotify(String playbackStatus){

        Intent pauseAction = new Intent(this.service, MusicService.class);
        pauseAction.setAction(MusicService.ACTION_PAUSE);
        // Pause, next and back all use request code 1, but their intents have different actions,
        // so the system keeps three separate PendingIntents.
        PendingIntent pausePendingIntent = PendingIntent.getService(this.service, 1, pauseAction, 0);

        Intent nextAction = new Intent(this.service, MusicService.class);
        nextAction.setAction(MusicService.ACTION_NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getService(this.service, 1, nextAction, 0);

        MediaButtonReceiver.buildMediaButtonPendingIntent(this.service,
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT);


        Intent backAction = new Intent(this.service,MusicService.class);
        backAction.setAction(MusicService.ACTION_BACK);
        PendingIntent backPendingIntent = PendingIntent.getService(this.service,1, backAction,0);


        // The middle button shows pause by default and switches to play only in the PAUSED branch
        // below.
        int notificationAction = R.drawable.ic_pause_white_24dp;

        // A status other than PLAYING or PAUSED keeps the previous text and the pause button
        // unchanged.
        if (playbackStatus.equals(PlaybackStatus.PLAYING)){
            strLiveBroadcast = null;
            strLiveBroadcast = this.service.getResources().getString(R.string.playing);
        }

        //when paused, the middle button becomes a play button
        if (playbackStatus.equals(PlaybackStatus.PAUSED)){
            strLiveBroadcast = null;
            strLiveBroadcast = this.service.getResources().getString(R.string.stoping);

            notificationAction = R.drawable.ic_play_arrow_white_24dp;
            // The same intent is reused with ACTION_PLAY and a separate request code, so tapping
            // the middle button while paused sends a play command to the service.
            pauseAction.setAction(MusicService.ACTION_PLAY);
            pausePendingIntent = PendingIntent.getService(this.service, 2, pauseAction,0);

        }



        //content intent that opens the main activity
        Intent intent = new Intent(this.service, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification body opens MainActivity the way the launcher would.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.service, 0, intent, 0);

        // Cancel the notification (If it is visible!)
        notificationManager.cancel(NOTIFICATION_ID);

        // Notification channels exist only from Android O onward; creating a channel with an id
        // that already exists does not add a second one, so repeating this on every call is
        // harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // This local variable is the platform manager and shadows the compat manager field
            // inside this block.
            NotificationManager notificationManager = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);


        }

        // The second setStyle call replaces the first, so the compact view shows actions 0, 1 and
        // 2: back, play/pause and next, in addAction order. The session token requires
        // getMediaSession to be non-null; MusicService sets it in onCreate, before any command
        // reaches startNotify.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(service, PRIMARY_CHANNEL)

                // Show media controls in compact view
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0))
                .setAutoCancel(false)
                .setContentTitle(MainActivity.title)
                .setContentText(strLiveBroadcast)
                .setLargeIcon(largeIcon)

                .setContentIntent(pendingIntent)

                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                .setSmallIcon(R.drawable.app_icon)

                .addAction(R.drawable.ic_skip_previous_white_24dp, "geri", backPendingIntent)

                .addAction(notificationAction, "stop", pausePendingIntent)

                .addAction(R.drawable.ic_skip_next_white_24dp, "ileri", nextPendingIntent)

                .setPriority(NotificationCompat.PRIORITY_HIGH)

                .setWhen(System.currentTimeMillis())

                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                      .setMediaSession(service.getMediaSession().getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(pausePendingIntent)
                );


        // Posting through startForeground rather than notify keeps the service in the foreground
        // while the notification is shown.
        service.startForeground(NOTIFICATION_ID, notification.build());
    }

    public void cancelNotify() {
        // Passing true also removes the notification.
        service.stopForeground(true);
    }
}
