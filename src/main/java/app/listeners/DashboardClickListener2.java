/*
 * On a throttled tap in the dashboard, it closes the drawer, launches the recruit screen with true
 * and logs the invite-friends event, in that order.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.DashboardActivity;

public class DashboardClickListener2 extends ThrottledClickListener {

    private final DashboardActivity activity;

    public DashboardClickListener2(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.closeDrawer();
        activity.launchRecruitActivity(true);
        activity.logInviteFriends();
    }
}
