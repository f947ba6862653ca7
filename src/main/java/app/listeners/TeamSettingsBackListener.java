package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamSettingsActivity;

import app.util.ThrottledClickListener;

/**
 * The on-screen back button behaves exactly like the system back key.
 */
public class TeamSettingsBackListener extends ThrottledClickListener {

    public final TeamSettingsActivity activity;

    public TeamSettingsBackListener(TeamSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
