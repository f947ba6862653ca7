/*
 * A throttled tap opens the team screen through TeamDashboardActivity.launchTeamActivity, passing
 * the held activity as the launcher.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamDashboardClickListener2 extends ThrottledClickListener {

    public final TeamDashboardActivity activity;

    public TeamDashboardClickListener2(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        TeamDashboardActivity.launchTeamActivity(activity);
    }

}
