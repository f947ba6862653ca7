/*
 * Confirm handler for a notification dialog. It first dismisses the activity's confirmDialog, then
 * sends a markRead request through the request canceller with the id and user id of the
 * notification captured at construction. Both flags are passed as true.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.NotificationsActivity;
import com.cyrenix.network.models.Notification;

public class NotificationDeleteClickListener extends ThrottledClickListener {

    public final NotificationsActivity activity;
    public final Notification notification;

    public NotificationDeleteClickListener(NotificationsActivity activity,
                                           Notification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "okButton.onSingleClick()");
        activity.confirmDialog.dismiss();
        activity.getRequestCanceller().markRead(
                notification.getId(),
                true,
                notification.getUserId(),
                true);
    }
}
