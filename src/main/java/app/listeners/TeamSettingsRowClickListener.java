/*
 * Sends a co-leader assignment check for one row: a click passes the position stored at
 * construction to TeamSettingsActivity.validateCoLeaderAssignation.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamSettingsActivity;

import app.util.ThrottledClickListener;

public class TeamSettingsRowClickListener extends ThrottledClickListener {

    public final TeamSettingsActivity activity;
    /**
     * Fixed per instance; the same call is used by TeamSettingsCardClickListener.
     */
    public final int position;

    public TeamSettingsRowClickListener(TeamSettingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        TeamSettingsActivity.validateCoLeaderAssignation(activity, position);
    }
}
