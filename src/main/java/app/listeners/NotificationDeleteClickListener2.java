/*
 * Deletes one notification in NotificationsActivity: a click dismisses confirmDialog, then removes
 * the notification captured at construction from the activity's notifications collection.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.NotificationsActivity;
import com.cyrenix.network.models.Notification;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class NotificationDeleteClickListener2 extends ThrottledClickListener {

    public final NotificationsActivity activity;
    /**
     * Fixed when the listener is built, so each notification needs its own listener instance.
     */
    public final Notification notification;

    public NotificationDeleteClickListener2(NotificationsActivity activity, Notification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "cancelText.onSingleClick()");

        activity.confirmDialog.dismiss();
        // The dialog is closed first. Only the in-memory collection is changed here, and this
        // method refreshes no view.
        activity.notifications.remove(notification);
    }
}
