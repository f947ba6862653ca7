/*
 * Opens team settings on a click through the static
 * TeamDashboardActivity.launchTeamSettingsActivity, passing the activity this listener holds; the
 * clicked view is ignored.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamDashboardClickListener extends ThrottledClickListener {

    public final TeamDashboardActivity activity;

    public TeamDashboardClickListener(final TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        TeamDashboardActivity.launchTeamSettingsActivity(activity);
    }
}
