/*
 * Positive button of the partner-offers opt-in: logs the acceptance, records an opt-in event,
 * stores a preference flag that the section has been entered, then launches the Tapjoy disclaimer
 * through the activity's handler.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.DashboardActivity;

import app.location.EventsManager;
import app.location.PrefManager;
import app.location.TapjoyHandler;
import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 *  Implementation for the positive button of the opt in agreement.
 */
public class DashboardOptInClickListener extends ThrottledClickListener {
  private final DashboardActivity activity;

  public DashboardOptInClickListener(DashboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "positive.onSingleClick()");
    // Fetched before any logging so the same handler instance is used for launchDisclaimer below.
    TapjoyHandler tapjoyManager = activity.getTapjoyManager();
    TapjoyHandler.logger.log(Logger.LogLevel.I, "acceptAgreement()");
    EventsManager.logEvent("s_actions_optin");
    // Set before the disclaimer launches, so the flag is already stored when that screen opens.
    PrefManager.put("has_enter_once_section_partnerOffers", Boolean.TRUE);
    tapjoyManager.launchDisclaimer();
  }
}
