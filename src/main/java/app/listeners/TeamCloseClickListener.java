/*
 * On a throttled tap of the close control, dismisses the team activity's request-sent dialog and,
 * when the selected team's type is 2, goes on to the team dashboard.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

public class TeamCloseClickListener extends ThrottledClickListener {
	public final TeamActivity activity;

	public TeamCloseClickListener(TeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		activity.logger.log(Logger.LogLevel.I, "closeImage.onSingleClick()");
		activity.requestSentDialog2.dismiss();
		// Teams of any other type only have the dialog closed.
		if (activity.selectedTeam.getTeamType() == 2) {
			activity.launchTeamDashboardActivity();
		}
	}
}
