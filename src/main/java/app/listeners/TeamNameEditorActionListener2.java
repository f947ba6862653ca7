/*
 * Validates the team name field when its done action fires, and sends a rename request when the
 * name is valid and has changed. The text is trimmed first. An empty name, or one with characters
 * other than ASCII letters and digits, shows the error image and message and hides the length
 * message. A valid name leaves the error views as they were.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;
import com.cyrenix.consumer.TeamSettingsActivity;
import com.cyrenix.network.models.Team;
import com.cyrenix.utils.BTUtils;

import java.util.regex.Pattern;

public class TeamNameEditorActionListener2 implements TextView.OnEditorActionListener {

    public final TeamSettingsActivity activity;

    public TeamNameEditorActionListener2(TeamSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.logger.log(Logger.LogLevel.I, "nameEdit.onEditorAction() actionId: " + actionId +
                " event: " + event);

        // Every other action id, such as next or a hardware key, only gets logged and falls
        // through to return false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Validate the entered team name
            activity.logger.log(Logger.LogLevel.I, "validateTeamData()");
            String name = activity.nameEditText.getText().toString().trim();
            boolean valid;
            if (!BTUtils.isNotEmpty(name)) {
                activity.logger.log(Logger.LogLevel.D, "Name is empty");
                activity.teamErrorImage.setVisibility(View.VISIBLE);
                activity.nameErrorMessage.setVisibility(View.VISIBLE);
                activity.nameLengthMessage.setVisibility(View.GONE);
                valid = false;
            } else if (Pattern.compile("^[a-zA-Z0-9]+$").matcher(name).matches()) {
                valid = true;
            } else {
                activity.logger.log(Logger.LogLevel.D, "Doesn't match regex");
                activity.teamErrorImage.setVisibility(View.VISIBLE);
                activity.nameErrorMessage.setVisibility(View.VISIBLE);
                activity.nameLengthMessage.setVisibility(View.GONE);
                valid = false;
            }

            Team team = activity.team;
            // A rename is considered only when a team is loaded and its type is not 0. A null team
            // or type 0 skips the request even for a valid name.
            if (valid && team != null && team.getType().intValue() != 0) {
                // Send the new name only when it differs from the current one
                activity.logger.log(Logger.LogLevel.I, "updateTeamName()");
                // The trimmed text is compared and sent.
                String newName = name;
                if (!activity.team.getName().equals(newName)) {
                    activity.getRequestCanceller().actions.updateName(newName);
                }
            }
        }
        // Returning false reports the action as not consumed, so the default handling for the done
        // action still runs.
        return false;
    }
}
