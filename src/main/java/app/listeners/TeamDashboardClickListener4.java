/*
 * Sends a throttled tap on the team dashboard to TeamDashboardActivity.closeResultScreen, passing
 * the activity this listener was built with.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamDashboardClickListener4 extends ThrottledClickListener {

    private final TeamDashboardActivity activity;

    public TeamDashboardClickListener4(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        TeamDashboardActivity.closeResultScreen(activity);
    }
}
