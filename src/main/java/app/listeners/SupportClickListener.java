/*
 * Each tap adds 1 to the contacted_support user property through EventsManager, then passes the
 * activity to SupportActivity.launchSendIntent.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SupportActivity;

public class SupportClickListener extends ThrottledClickListener {

    public final SupportActivity activity;

    public SupportClickListener(final SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        EventsManager.increaseUserProperty("contacted_support", 1);
        SupportActivity.launchSendIntent(activity);
    }
}
