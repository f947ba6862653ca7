/*
 * Dismisses the notification dialog on accept, then picks one request-canceller call by the
 * notification's type. Friendship requests go to sync.retryRequest, team invites go to markRead,
 * and join-team requests go to refreshNotifications with the team id. Any other type only
 * dismisses the dialog.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.NotificationsActivity;
import com.cyrenix.network.models.Notification;

public class NotificationAcceptClickListener extends ThrottledClickListener {

    private final NotificationsActivity activity;
    private final Notification notification;

    public NotificationAcceptClickListener(NotificationsActivity activity, Notification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "continueButton.onSingleClick()");
        activity.errorDialog.dismiss();
        String type = notification.getType();
        // Starts at a value that matches none of 0, 1 or 2, so an unrecognized type falls through
        // every branch below.
        char c = 65535;
        // Each hash case also confirms the exact string with equals, so a different type with the
        // same hash keeps the default. The type must not be null, because hashCode is called on
        // it.
        switch (type.hashCode()) {
            case -1554842358:
                if (type.equals("FRIENDSHIP_REQUEST")) {
                    c = 0;
                    break;
                }
                break;
            case -1184500949:
                if (type.equals("TEAM_INVITE")) {
                    c = 1;
                    break;
                }
                break;
            case 548764546:
                if (type.equals("JOIN_TEAM_REQUEST")) {
                    c = 2;
                    break;
                }
                break;
        }
        if (c != 0) {
            if (c != 1) {
                if (c == 2) {
                    activity.getRequestCanceller().refreshNotifications(notification.getId(), false, notification.getTeamId(), notification.getUserId(), false);
                }
            } else {
                activity.getRequestCanceller().markRead(notification.getId(), false, notification.getUserId(), false);
            }
        } else {
            activity.getRequestCanceller().sync.retryRequest(notification.getId(), notification.getUserId(), false);
        }
    }
}
