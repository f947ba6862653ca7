/*
 * Watches the team name field. After each edit it refreshes the message showing how many
 * characters remain, and on a change it hides any visible name error and shows the length message
 * again.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamSettingsActivity;

public class TeamSettingsTextWatcher implements TextWatcher {

    public final TeamSettingsActivity activity;

    public TeamSettingsTextWatcher(TeamSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The remaining count is 24 minus the current length. A 10-character name gives 14, and a
        // name longer than 24 characters gives a negative number to the plural string.
        int extraCharsLeft = 24 - s.length();
        activity.nameLengthMessage.setText(activity.getFormattedString(
                R.plurals.create_team_name_message, extraCharsLeft));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.teamErrorImage.getVisibility() == View.VISIBLE) {
            activity.teamErrorImage.setVisibility(View.GONE);
            activity.nameErrorMessage.setVisibility(View.GONE);
            activity.nameLengthMessage.setVisibility(View.VISIBLE);
        }
    }
}
