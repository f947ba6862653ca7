/*
 * Dismiss callback for a team nudge dialog. It drops the first nudge from the dashboard's list,
 * lets the activity check for remaining nudges, and then closes the dialog it was given.
 */
package app.listeners;

import app.base.GenericDialog;
import com.cyrenix.consumer.TeamDashboardActivity;
import com.cyrenix.network.models.TeamDashboard;

public class TeamNudgeDismissListener implements GenericDialog.DismissCallback {

    public final TeamDashboardActivity activity;
    public final GenericDialog nudgeDialog;

    public TeamNudgeDismissListener(TeamDashboardActivity activity,
                                    GenericDialog nudgeDialog) {
        this.activity = activity;
        this.nudgeDialog = nudgeDialog;
    }

    @Override
    public void onDismissed() {
        TeamDashboard dashboard = activity.dashboard;
        // The size check avoids removing from an empty list. With no dashboard, nothing is
        // removed, but checkNudgesReceived is still called.
        if (dashboard != null && dashboard.getNudges().size() > 0) {
            activity.dashboard.getNudges().remove(0);
        }
        TeamDashboardActivity.checkNudgesReceived(activity);
        nudgeDialog.dismiss();
    }
}
