/*
 * Sends a co-leader assignment check for one card: a click calls
 * TeamSettingsActivity.validateCoLeaderAssignation with the position fixed at construction.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamSettingsActivity;

import app.util.ThrottledClickListener;

public class TeamSettingsCardClickListener extends ThrottledClickListener {

    public final TeamSettingsActivity activity;
    /**
     * Fixed per instance, so each card needs its own listener.
     */
    public final int position;

    public TeamSettingsCardClickListener(TeamSettingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        TeamSettingsActivity.validateCoLeaderAssignation(activity, position);
    }
}
