/*
 * When the countdown finishes, it clears the dashboard's current action, hides its view group and
 * rebuilds the dashboard. It then empties the actions adapter and reloads the team actions.
 */
package app.listeners;

import static app.util.Logger.LogLevel.I;

import android.view.View;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamDashboardActivity;
import com.cyrenix.utils.TimerView;

/**
 * Ends the current team action when the countdown reaches 0.
 */
public class TeamDashboardTimerListener implements TimerView.OnCountDownListener {

    private final TeamDashboardActivity activity;

    public TeamDashboardTimerListener(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountDownFinish() {
        activity.logger.log(I, "onCountDownFinish()");
        activity.logger.log(I, "onActionEnded()");
        // Set to null before initDashboard runs, so anything the rebuild reads from the current
        // action is already cleared.
        activity.dashboard.setCurrentAction(null);
        activity.findViewById(R.id.groupCurrentAction).setVisibility(View.GONE);
        activity.initDashboard();
        activity.teamActionsAdapter.actions.clear();
        // Reset to -1 along with the cleared list, so the adapter's position tracking starts over
        // before the reload.
        activity.teamActionsAdapter.lastNotifiedPosition = -1;
        activity.loadTeamActions();
    }
}
