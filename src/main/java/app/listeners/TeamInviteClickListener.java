/*
 * Click handler that calls TeamActivity.selectTeamType with type 2, where TeamOptionClickListener
 * passes type 1.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

public class TeamInviteClickListener extends ThrottledClickListener {
        public final TeamActivity activity;

    public TeamInviteClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        TeamActivity.selectTeamType(activity, 2);
    }
}
