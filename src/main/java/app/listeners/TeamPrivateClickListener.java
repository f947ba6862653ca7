/*
 * Switches the team list filter when the private button is tapped, by passing filter value 1 to
 * TeamActivity.applyTeamFilter.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

public class TeamPrivateClickListener extends ThrottledClickListener {

    private final TeamActivity activity;

    public TeamPrivateClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "privateButton.onSingleClick()");
        TeamActivity.applyTeamFilter(activity, 1);
    }
}
