/*
 * On a single click, passes the team activity and team type 2 to its static selectTeamType helper.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamActivity;

public class TeamActivityClickListener extends ThrottledClickListener {
    public final TeamActivity activity;

    public TeamActivityClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        TeamActivity.selectTeamType(this.activity, 2);
    }
}
