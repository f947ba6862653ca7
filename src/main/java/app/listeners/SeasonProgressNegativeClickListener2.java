/*
 * Handles the negative button of the season progress screen. It logs the tap, records the
 * redeem_fraud analytics event, then opens support through
 * SeasonProgressActivity.launchSupportIntent.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SeasonProgressActivity;

public class SeasonProgressNegativeClickListener2 extends ThrottledClickListener {

    private final SeasonProgressActivity activity;

    public SeasonProgressNegativeClickListener2(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "NegativeButton.onSingleClick()");
        activity.logger.log(Logger.LogLevel.I, "logRedeemFraud()");
        // Sent before support opens. It is the same event that the positive button sends.
        EventsManager.logEvent("redeem_fraud");
        SeasonProgressActivity.launchSupportIntent(activity);
    }
}
