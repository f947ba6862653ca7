/*
 * Handles a click on the dashboard avatar. It always closes the drawer first. It then opens the
 * avatar screen for a result when there is no picture, and otherwise opens the profile screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.AvatarActivity;
import com.cyrenix.consumer.DashboardActivity;
import com.cyrenix.network.models.DashboardData;

public class DashboardAvatarClickListener extends ThrottledClickListener {
    public final DashboardActivity activity;

    public DashboardAvatarClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.closeDrawer();
        DashboardData dashboardData = this.activity.dashboardData;
        // A null dashboardData counts the same as having no profile picture, so the avatar screen
        // opens even before the dashboard data has loaded.
        if (dashboardData == null || !dashboardData.hasProfilePicture()) {
            DashboardActivity dashboardActivity = this.activity;
            Logger logger = dashboardActivity.logger;
            logger.log(Logger.LogLevel.I, "launchAvatarActivity()");
            // 1999 is the request code for the avatar result.
            dashboardActivity.startActivityForResult(new Intent(dashboardActivity, AvatarActivity.class), 1999);
        } else {
            this.activity.launchProfileActivity();
        }
    }
}
