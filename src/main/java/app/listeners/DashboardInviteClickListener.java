/*
 * On a click of the invite entry, closes the dashboard drawer, launches the recruit screen with
 * true as its argument, and then logs the invite-friends event.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.DashboardActivity;

public class DashboardInviteClickListener extends ThrottledClickListener {
    public final DashboardActivity activity;

    public DashboardInviteClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.closeDrawer();
        this.activity.launchRecruitActivity(true);
        this.activity.logInviteFriends();
    }
}
