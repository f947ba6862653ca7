/*
 * Keeps the team-name feedback in step with typing. The first edit after an error swaps the error
 * image and message for the length message. Every change updates the remaining-character count.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamActivity;

public class TeamNameTextWatcher implements TextWatcher {

    public final TeamActivity activity;

    public TeamNameTextWatcher(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Acts only while the error image is visible, so ordinary typing does not change any
        // visibility.
        if(activity.teamErrorImage.getVisibility() == View.VISIBLE) {
            activity.teamErrorImage.setVisibility(View.GONE);
            activity.nameErrorMessage.setVisibility(View.GONE);
            activity.nameLengthMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // team names are limited to 24 characters
        int remaining = 24 - s.length();
        // The plural string takes the remaining count, so 20 typed characters give 4. Past 24
        // characters the value turns negative.
        activity.nameLengthMessage.setText(activity.getFormattedString(R.plurals.create_team_name_message, remaining));
    }
}
