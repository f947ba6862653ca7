/*
 * Click handler that calls TeamActivity.selectTeamType with type 1, where TeamInviteClickListener
 * passes type 2.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

public class TeamOptionClickListener extends ThrottledClickListener {
    public final TeamActivity activity;

    public TeamOptionClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        TeamActivity.selectTeamType(activity, 1);
    }
}
