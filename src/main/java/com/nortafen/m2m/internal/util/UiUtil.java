/*
 * Builds and posts one notification whose tap starts NotificationActionService with the
 * notification's id, title, message and type as intent extras. The icon and channel id come from
 * M2MSvcConfig. A log event goes out through M2MServiceUtil before the notification is built and
 * handed to NotificationManager. Silent notifications get only the default lights; other
 * notifications also vibrate and play the sound resource named by notificationSoundId.
 */
package com.nortafen.m2m.internal.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.services.NotificationActionService;

import androidx.core.app.NotificationCompat;

public class UiUtil {

    /**
     * Resource id used to build the sound URI for non-silent notifications; it is read on each
     * send, so a change applies to every later notification.
     */
    public  static int notificationSoundId = 0;

    /**
     * Sends notification to the specified context, with the title and message being provided by
     * the strings passed in.
     */
    @SuppressLint("InlinedApi")
    public static void sendNotification(Context originalContext, int notificationID, String title,
            String message, boolean silent, String analyticsNotificationType)
            throws ClassNotFoundException {

        // The application context is used for the builder, the icon lookup and
        // NotificationManager, so the notification is not tied to an activity context.
        Context context = originalContext.getApplicationContext();
        int iconRes = M2MSvcConfig.load(context).notificationDrawableId;
        NotificationCompat.Builder notificationBuilder;
        String notificationChannel = M2MSvcConfig.load(originalContext).notificationChannelId;

        // This branch only logs; the send still goes ahead below with a placeholder channel id.
        if (notificationChannel == null && (originalContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O)) {
            Log.fileLogger.log(
                    "WARN",
                    "M2MBeaconMonitor.setNotificationChannelId() must be called when targeting Android O and greater, in order to receive notifications on Android O devices"
            );
        }
        // A channel id is passed only when both the device and the app's target SDK are O or
        // later; for example, an app targeting 26 on a device running 25 takes the else branch
        // with a null channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && originalContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context,notificationChannel != null ? notificationChannel : "m2m_channel_id_notset");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context, null);
        }

        // Set up specific action when user taps the notification
        Intent tapIntent = new Intent(originalContext, NotificationActionService.class);
        tapIntent.putExtra("id", notificationID);
        tapIntent.putExtra("m2m_entry", true);
        tapIntent.putExtra("message", message);
        tapIntent.putExtra("title", title);
        tapIntent.putExtra("notificationType", analyticsNotificationType);
        // notificationID is the request code, so each id has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same id;
        // FLAG_IMMUTABLE is added only from M (API 23) on.
        PendingIntent tapServiceIntent = PendingIntent.getService(originalContext, notificationID, tapIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentIntent(tapServiceIntent);

        notificationBuilder.setSmallIcon(iconRes);
        notificationBuilder.setContentText(message);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The big-text style lets the full message show when the notification is expanded; the
        // content text alone shows as a single line when collapsed.
        bigTextStyle.bigText(message);
        notificationBuilder.setStyle(bigTextStyle);

        int notificationDefaults = Notification.DEFAULT_LIGHTS;
        if (silent) {
            notificationBuilder.setDefaults(notificationDefaults);
        } else {
            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + notificationSoundId);
            notificationBuilder.setSound(soundUri);
            // Non-silent notifications add vibration to the lights default; silent ones keep
            // lights only.
            notificationDefaults = notificationDefaults | Notification.DEFAULT_VIBRATE;
            notificationBuilder.setDefaults(notificationDefaults);
        }

        // The notification is dismissed once the user taps it.
        notificationBuilder.setAutoCancel(true);
        M2MServiceUtil.sendEvent(originalContext, "log", "Notification Attempt:" + title, 0);
        Notification notification = notificationBuilder.build();

        // Then actually add the notification to the android notification system
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already in use replaces the shown notification that has that id.
        notificationManager.notify(notificationID, notification);
    }
}
