/*
 * Handles the negative button of the dashboard's redeem prompt. It logs the redeem_notavailable
 * event, then opens support through the activity's static launchSupportIntent.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardNegativeClickListener3 extends ThrottledClickListener {

    private final DashboardActivity activity;

    public DashboardNegativeClickListener3(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "NegativeButton.onSingleClick()");
        activity.logger.log(Logger.LogLevel.I, "logRedeemNotAvailable()");
        EventsManager.logEvent("redeem_notavailable");
        DashboardActivity.launchSupportIntent(activity);
    }
}
