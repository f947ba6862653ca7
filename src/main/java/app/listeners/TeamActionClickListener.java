/*
 * Gives one button two roles on the team dashboard. While resultScreenOpen is true, a click closes
 * the result screen; otherwise it launches the current team action.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamDashboardActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class TeamActionClickListener extends ThrottledClickListener {

    public final TeamDashboardActivity activity;

    public TeamActionClickListener(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "actionName.onSingleClick()");

        // The flag is read at click time, so the same button switches role as the result screen
        // opens and closes.
        if (activity.resultScreenOpen) {
            TeamDashboardActivity.closeResultScreen(activity);
        } else {
            activity.launchCurrentTeamAction();
        }
    }
}
