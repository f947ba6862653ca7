/*
 * Throttled click handler for the dashboard's redeem-fraud prompt button. It writes two info log
 * lines and records a "redeem_fraud" analytics event, and it changes nothing else on the activity.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.DashboardActivity;

import app.location.EventsManager;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class DashboardRedeemFraudListener2 extends ThrottledClickListener {

    public final DashboardActivity activity;

    public DashboardRedeemFraudListener2(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(LogLevel.I, "PositiveButton.onSingleClick()");
        activity.logger.log(LogLevel.I, "logRedeemFraud()");
        EventsManager.logEvent("redeem_fraud");
    }
}
