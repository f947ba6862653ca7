/*
 * Routes a throttled tap on the team screen's back control to the activity's back handling,
 * matching the system back key.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamActivity;

public class TeamBackClickListener2 extends ThrottledClickListener {

    private final TeamActivity activity;

    public TeamBackClickListener2(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onBackPressed();
    }
}
