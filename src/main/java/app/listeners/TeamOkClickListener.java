/*
 * Confirm handler for the private team dialog. It logs the tap, dismisses privateTeamDialog first,
 * and then calls joinTeam on the activity.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

public class TeamOkClickListener extends ThrottledClickListener {

    public final TeamActivity activity;

    public TeamOkClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "okButton.onSingleClick()");
        activity.privateTeamDialog.dismiss();
        activity.joinTeam();
    }
}
