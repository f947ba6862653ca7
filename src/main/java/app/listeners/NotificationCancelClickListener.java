/*
 * Handles the cancel button of a notification dialog. It logs the tap, dismisses the dialog and
 * removes this notification from the activity's notifications collection, without calling the
 * request canceller.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.NotificationsActivity;
import com.cyrenix.network.models.Notification;

public class NotificationCancelClickListener extends ThrottledClickListener {

    private final NotificationsActivity activity;
    private final Notification notification;

    public NotificationCancelClickListener(NotificationsActivity activity, Notification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "cancelButton.onSingleClick()");
        activity.errorDialog.dismiss();
        // Removal matches by equals against the instance passed to the constructor.
        activity.notifications.remove(notification);
    }
}
