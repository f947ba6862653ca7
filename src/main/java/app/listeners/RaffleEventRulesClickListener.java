/*
 * Rules button of the raffle event screen: logs the request, then shows rules already held by the
 * activity, or shows a progress dialog and asks the requester to fetch the redemption rules when
 * none are loaded.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.RaffleEventActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Implementation for rules button.
 */
public class RaffleEventRulesClickListener extends ThrottledClickListener {
  private final RaffleEventActivity activity;

  public RaffleEventRulesClickListener(RaffleEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    RaffleEventActivity.logRafflesRules2(activity);
    activity.logger.log(Logger.LogLevel.I, "getRafflesRules()");
    // Request the rules when they have not been loaded yet
    if (activity.raffleRules == null) {
      // The progress dialog is shown before the request so it covers the wait for the fetch.
      activity.showProgressDialog(-1);
      activity.getRequestCanceller().requester.fetchRedemptionRules();
    } else {
      activity.displayRules();
    }
  }
}
