/*
 * Joins a full team through the wait list: the click closes fullTeamDialog, sets joinOnWaitList
 * and calls joinTeam.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class TeamOkClickListener2 extends ThrottledClickListener {

    public final TeamActivity activity;

    public TeamOkClickListener2(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "okButton.onSingleClick()");

        activity.fullTeamDialog.dismiss();
        // Set before joinTeam, so that call sees the wait-list choice.
        activity.joinOnWaitList = true;
        activity.joinTeam();
    }
}
