/*
 * Opens messaging from the team dashboard when tapped, by calling the activity's static
 * launchMessagingActivity with that activity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamDashboardClickListener3 extends ThrottledClickListener {

    private final TeamDashboardActivity activity;

    public TeamDashboardClickListener3(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        TeamDashboardActivity.launchMessagingActivity(activity);
    }
}
