/*
 * Negative-button handler on the dashboard's redeem prompt: it writes two info log lines and
 * records a "redeem_fraud" event through EventsManager.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardRedeemFraudListener extends ThrottledClickListener {
  public final DashboardActivity activity;

  public DashboardRedeemFraudListener(DashboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "NegativeButton.onSingleClick()");
    activity.logger.log(Logger.LogLevel.I, "logRedeemFraud()");
    EventsManager.logEvent("redeem_fraud");
    // Support is opened only after the event has been recorded.
    DashboardActivity.launchSupportIntent(activity);
  }
}
