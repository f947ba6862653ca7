/*
 * Receives Firebase Cloud Messaging pushes through the Leanplum messaging superclass and turns
 * their data payload into a system notification. onMessageReceived copies the payload into a
 * Bundle and drops messages whose conversation_id equals CodeOffsets.defaultValue. When there is
 * no body it falls back to Leanplum's lp_message and _lpx fields, then picks a notification id and
 * builds either a URL-viewing intent or a DashboardActivity intent. The notification is built on
 * the Builder held by the app's shared NotificationHelper and posted through that helper's static
 * NotificationManager, and onNewToken hands new tokens to the superclass.
 */
package com.cyrenix.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.DashboardActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.utils.BTUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.leanplum.LeanplumPushFirebaseMessagingService;

import app.core.AppConstants;
import app.location.WizardHelper;
import app.notification.NotificationHelper;
import app.util.CodeOffsets;
import app.util.Logger;

import org.json.JSONObject;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

/**
 * Class for firebase messages handling
 */
public class BTMessagingService extends LeanplumPushFirebaseMessagingService
        implements AppConstants {

    public static final Logger logger = new Logger("BTMessagingService", false);

    public final void clearState() {
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        logger.log(Logger.LogLevel.I, "onMessageReceived() remoteMessage: " + remoteMessage.toString());

        if (!remoteMessage.getData().isEmpty()) {
            logger.log(Logger.LogLevel.D, "Message data payload: " + remoteMessage.getData());
        }

        // Skip the notification when its conversation is currently open.
        int conversationId = -1;
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("conversation_id")) {
            // Integer.parseInt throws NumberFormatException for a non-numeric conversation_id, and
            // nothing in this method catches it.
            conversationId = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("conversation_id")));

            if (CodeOffsets.defaultValue == conversationId) {
                logger.log(Logger.LogLevel.D, "Skipping notification, conversation is opened - id:" + conversationId);
                return;
            }
        }

        Bundle remoteBundle = new Bundle();

        // Copying the data map into a Bundle lets later steps read keys with defaults and attach
        // the whole payload to the intent in one putExtras call.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            remoteBundle.putString(entry.getKey(), entry.getValue());
        }

        String title = remoteBundle.getString("title");
        logger.log(Logger.LogLevel.D, "title: " + title);

        String message = remoteBundle.getString("body");
        String imageUrl = null;
        // A missing or empty body combined with an lp_version key marks a Leanplum push, so the
        // text comes from lp_message instead.
        if ((message == null || message.isEmpty()) && remoteMessage.getData().containsKey("lp_version")) {
            logger.log(Logger.LogLevel.D, "isLeanPlumPushNotification");
            message = remoteBundle.getString("lp_message");
            if (remoteMessage.getData().containsKey("_lpx")
                    && BTUtils.isNotBlank(remoteMessage.getData().get("_lpx"))) {
                logger.log(Logger.LogLevel.D, "containsKey _lpx and is: " + remoteMessage.getData().get("_lpx"));

                try {
                    JSONObject leanPlumPayload = new JSONObject(Objects.requireNonNull(remoteMessage.getData().get("_lpx")));
                    // For an "Open URL" action the URL is saved under "branch", which later
                    // selects the ACTION_VIEW intent. A JSONException, including one from a
                    // missing "URL" key, is only printed, which leaves no branch so the dashboard
                    // intent is used.
                    if (leanPlumPayload.has("__name__") && leanPlumPayload.get("__name__").toString().equals("Open URL")) {
                        logger.log(Logger.LogLevel.D, "has __name__");
                        remoteBundle.putString("branch", leanPlumPayload.get("URL").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            imageUrl = remoteBundle.getString("lp_imageUrl");
        }
        logger.log(Logger.LogLevel.D, "message: " + message);

        int notifId;
        // Messages for one conversation id map through offsetCode to the same notification id, so
        // a newer message replaces the older one. Messages without that key keep conversationId at
        // -1, as does a negative parsed id, and take a fresh id from nextNotificationId.
        if (conversationId >= 0) {
            notifId = CodeOffsets.offsetCode(conversationId);
        } else {
            notifId = BTUtils.nextNotificationId();
        }
        logger.log(Logger.LogLevel.D, "notifId: " + notifId);

        // The notification is posted only when the user is logged in, the message is non-blank and
        // the wizard is not enabled; otherwise the method ends without showing anything.
        if (SessionManager.isLoggedIn() && BTUtils.isNotBlank(message) && !WizardHelper.wizardEnabled) {
            NotificationHelper helper = CyreNixApp.getChannelManager();
            NotificationHelper.logger.log(Logger.LogLevel.I, "sendNotification()");
            NotificationHelper.logger.log(Logger.LogLevel.D, "channelId: cyrenix.android");
            NotificationHelper.logger.log(Logger.LogLevel.D, "title: " + title);
            NotificationHelper.logger.log(Logger.LogLevel.D, "message: " + message);
            NotificationHelper.logger.log(Logger.LogLevel.D, "imageUrl: " + imageUrl);

            Intent intent;
            if (BTUtils.isNotBlank(remoteBundle.getString("branch", ""))) {
                NotificationHelper.logger.log(Logger.LogLevel.D, "Has open_url");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteBundle.getString("branch", "")));
                intent.putExtra("branch_force_new_session", true);
            } else {
                intent = new Intent(this, DashboardActivity.class);
                // A unique action keeps each notification's PendingIntent distinct
                intent.setAction("NOTIFICATION_REDIRECTION" + System.currentTimeMillis());
            }
            // putExtras hands every payload field, including title, body and branch, to the opened
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(remoteBundle);
            // PendingIntents are matched on action, data and component, not extras. Request code 0
            // therefore stays distinct per URL or per timestamped action, and FLAG_UPDATE_CURRENT
            // refreshes the extras of a matching one. FLAG_IMMUTABLE is added only from API 23,
            // where it exists.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationHelper.logger.log(Logger.LogLevel.D, "getNotification()");
            // The builder is created once and cached on the shared helper, so each message
            // overwrites the settings left by the previous one.
            if (helper.builder == null) {
                helper.builder = new NotificationCompat.Builder(this, "cyrenix.android");
            }
            NotificationCompat.Builder builder = helper.builder;
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setContentTitle(title);
            builder.setContentText(message);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(message);
            builder.setStyle(style);
            builder.setAutoCancel(true);
            // With a reused conversation id, a new message that replaces a notification still on
            // screen does not sound or vibrate again.
            builder.setOnlyAlertOnce(true);
            builder.setContentIntent(pendingIntent);
            builder.setColor(helper.color);
            builder.setVibrate(helper.vibrationPattern);
            builder.setWhen(System.currentTimeMillis());
            builder.setSound(helper.soundUri);
            // The LED blinks in the helper's color, 500 ms on and 2000 ms off.
            builder.setLights(helper.color, 500, 2000);
            builder.setChannelId("cyrenix.android");
            if (Build.VERSION.SDK_INT >= 24) {
                helper.builder.setPriority(3);
            } else {
                helper.builder.setPriority(0);
            }
            Notification notification = helper.builder.build();

            NotificationHelper.logger.log(Logger.LogLevel.I, "notify() - id: " + notifId);
            // Posting with an id already on screen updates that notification in place instead of
            // adding a new one.
            NotificationHelper.notificationManager.notify(notifId, notification);
        }

    }

    /**
     * Called when a new registration token is generated.
     *
     * @param token The new registration token.
     */
    @Override
    public void onNewToken(String token) {
        logger.log(Logger.LogLevel.I, "onNewToken() token: " + token);
        // The superclass handles the token before clearState runs.
        super.onNewToken(token);
        clearState();
    }
}
