/*
 * Logs the tap, then asks the team activity to show its create-team dialog; the listener holds
 * only the activity it was built with.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamActivity;

public class CreateTeamClickListener extends ThrottledClickListener {

    public final TeamActivity activity;

    public CreateTeamClickListener(final TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "createTeamOption.onSingleClick()");
        activity.showCreateTeamDialog();
    }
}
