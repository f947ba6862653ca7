/*
 * Throttled click handler for the season progress prompt's negative button. It logs twice, records
 * a "redeem_notavailable" analytics event, and then calls the activity's support intent helper.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.SeasonProgressActivity;

import app.location.EventsManager;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class SeasonProgressNegativeListener extends ThrottledClickListener {

    public final SeasonProgressActivity activity;

    public SeasonProgressNegativeListener(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger
                .log(LogLevel.I, "NegativeButton.onSingleClick()");
        activity.logger.log(LogLevel.I, "logRedeemNotAvailable()");
        EventsManager.logEvent("redeem_notavailable");
        SeasonProgressActivity.launchSupportIntent(activity);
    }
}
