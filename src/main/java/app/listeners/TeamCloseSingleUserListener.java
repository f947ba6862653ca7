/*
 * Single-click handler on the team dashboard that logs at debug level and closes the member detail
 * view through closeMemberDetails.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamDashboardActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class TeamCloseSingleUserListener extends ThrottledClickListener {
    public final TeamDashboardActivity activity;

    public TeamCloseSingleUserListener(final TeamDashboardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.D, "closeSingleUser.onSingleClick()");
        activity.closeMemberDetails();
    }

}
