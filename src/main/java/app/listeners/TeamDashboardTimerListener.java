package app.listeners;

import com.cyrenix.consumer.TeamDashboardActivity;
import com.cyrenix.utils.TimerView;

/**
 * Keeps a reference to the dashboard activity and declares no methods of its own.
 */
public class TeamDashboardTimerListener implements TimerView.OnCountDownListener {

    private final TeamDashboardActivity activity;

    public TeamDashboardTimerListener(TeamDashboardActivity activity) {
        this.activity = activity;
    }
}
