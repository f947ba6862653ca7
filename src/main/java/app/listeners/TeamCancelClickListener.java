/*
 * Closes the create team dialog when its cancel text is tapped, after logging the tap. The
 * activity must hold the dialog when the tap arrives.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

/**
 * Team Cancel Text Click Listener
 *
 */

public class TeamCancelClickListener extends ThrottledClickListener {

    public final TeamActivity activity;

    public TeamCancelClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "cancelText.onSingleClick()");
        activity.createTeamDialog.dismiss();
    }

}
