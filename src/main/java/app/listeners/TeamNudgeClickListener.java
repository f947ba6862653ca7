/*
 * Nudge button for a selected team member: it hides itself, logs the member id, and sends an
 * invite request only while the dashboard reports a current action.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamNudgeClickListener extends ThrottledClickListener {
        public final TeamDashboardActivity activity;

    public TeamNudgeClickListener(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.D, "imageViewNudgeUser.onSingleClick()");
        // The button is hidden before the check, so it stays hidden even when no nudge is sent.
        view.setVisibility(View.GONE);
        long userId = activity.selectedMember.getId();
        activity.logger.log(Logger.LogLevel.I, "sendNudge() userId: " + userId);
        // A nudge is only sent while the team has an action running
        if (activity.dashboard.hasCurrentAction()) {
            // The member animation starts before the invite request is made through the activity's
            // request canceller.
            activity.memberAnimator.start();
            activity.getRequestCanceller().requester.inviteMember(userId);
        }
    }
}
