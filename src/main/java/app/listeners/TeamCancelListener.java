/*
 * Throttled click handler for the team confirmation dialog's cancel button. It logs the click and
 * dismisses the activity's confirmDialog without joining the team.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamActivity;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class TeamCancelListener extends ThrottledClickListener {

    public final TeamActivity activity;

    public TeamCancelListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(LogLevel.I, "cancelButton.onSingleClick()");
        activity.confirmDialog.dismiss();
    }
}
