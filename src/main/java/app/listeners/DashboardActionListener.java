/*
 * Reacts to reward prompts on the dashboard: both outcomes refresh the dashboard with true, and
 * dismissal also launches DAB.
 */
package app.listeners;

import com.cyrenix.consumer.DashboardActivity;
import com.cyrenix.derived.BTActionActivity;

public class DashboardActionListener implements BTActionActivity.RewardCallback {
    public final DashboardActivity activity;
    public DashboardActionListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.refreshDashboard(true);
    }

    @Override
    public void onDismissed() {
        // launchDab runs first, then the refresh still follows.
        activity.launchDab();
        activity.refreshDashboard(true);
    }
}
