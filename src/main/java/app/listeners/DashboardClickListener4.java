/*
 * Click handler that opens the notifications screen through the dashboard activity, passing true
 * to launchNotificationsActivity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardClickListener4 extends ThrottledClickListener {

    public final DashboardActivity activity;

    public DashboardClickListener4(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.launchNotificationsActivity(true);
    }
}
