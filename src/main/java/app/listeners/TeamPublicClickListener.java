/*
 * Counterpart of the private button listener: passes filter value 2 to
 * TeamActivity.applyTeamFilter when the public button is tapped.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

public class TeamPublicClickListener extends ThrottledClickListener {

    private final TeamActivity activity;

    public TeamPublicClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "publicButton.onSingleClick()");
        TeamActivity.applyTeamFilter(activity, 2);
    }
}
