/*
 * Forwards a click to DashboardActivity.launchSupportIntent with the activity held by this
 * listener. It adds no logic or state of its own.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardClickListener extends ThrottledClickListener {

    public final DashboardActivity activity;

    public DashboardClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        DashboardActivity.launchSupportIntent(activity);
    }
}
