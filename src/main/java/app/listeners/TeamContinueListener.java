/*
 * Throttled click handler for the team confirmation dialog's continue button. It logs the click,
 * dismisses confirmDialog, and only then asks the activity to join the team.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamActivity;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class TeamContinueListener extends ThrottledClickListener {

    public final TeamActivity activity;

    public TeamContinueListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(LogLevel.I, "continueButton.onSingleClick()");
        activity.confirmDialog.dismiss();
        activity.joinTeam();
    }
}
