/*
 * Positive-button handler on the dashboard's redeem prompt: it writes two info log lines and
 * records a "redeem_notavailable" event through EventsManager.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardRedeemUnavailableListener extends ThrottledClickListener {
  public final DashboardActivity activity;

  public DashboardRedeemUnavailableListener(DashboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "PositiveButton.onSingleClick()");
    activity.logger.log(Logger.LogLevel.I, "logRedeemNotAvailable()");
    // Nothing else happens on this path: no dialog is dismissed here and no other screen is
    // started.
    EventsManager.logEvent("redeem_notavailable");
  }
}
