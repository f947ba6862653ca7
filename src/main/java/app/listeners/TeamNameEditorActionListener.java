/*
 * Lets the keyboard's done action on the team name field create the team: when validateTeamData
 * passes, the create team dialog closes and createTeam runs. Any other action is only logged.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;
import com.cyrenix.consumer.TeamActivity;

/**
 * Listener for editor actions of the team name field.
 */
public class TeamNameEditorActionListener implements TextView.OnEditorActionListener {
    public final TeamActivity activity;

    public TeamNameEditorActionListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        this.activity.logger.log(Logger.LogLevel.I, "nameEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (this.activity.validateTeamData()) {
                this.activity.createTeamDialog.dismiss();
                this.activity.createTeam();
            }
        }

        // Returning false leaves the action unconsumed, so the keyboard still runs its default
        // handling.
        return false;
    }
}
