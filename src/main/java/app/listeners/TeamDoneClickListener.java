package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

/**
 * Listener that exposes a callback for when the 'Done' button on the Team Dialog
 * is clicked.
 */
public class TeamDoneClickListener extends ThrottledClickListener {
    public final TeamActivity activity;

    public TeamDoneClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "doneButton.onSingleClick()");
        // Same path as the keyboard Done action on the team name field. The dialog closes only
        // when validation passes, so invalid input keeps it open.
        if (this.activity.validateTeamData()) {
            this.activity.createTeamDialog.dismiss();
            this.activity.createTeam();
        }
    }
}
