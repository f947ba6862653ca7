/*
 * Handles a throttled tap on the team filter's all button by logging it and calling
 * TeamActivity.applyTeamFilter with -1, the value this button passes in place of a specific
 * filter.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamActivity;

/**
 * Click listener for the team filter's "all" button.
 */
public class AllButtonClickListener extends ThrottledClickListener {

    public final TeamActivity activity;

    public AllButtonClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "allButton.onSingleClick()");
        TeamActivity.applyTeamFilter(activity, -1);
    }

}
