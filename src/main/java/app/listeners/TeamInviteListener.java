/*
 * Tap handler that passes the literal 1 to TeamActivity.selectTeamType; the meaning of that value
 * is defined by that method.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamActivity;

import app.util.ThrottledClickListener;

public class TeamInviteListener extends ThrottledClickListener {
    public final TeamActivity activity;

    public TeamInviteListener(final TeamActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        TeamActivity.selectTeamType(activity, 1);
    }

}
