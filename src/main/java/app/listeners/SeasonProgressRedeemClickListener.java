/*
 * Records that redeem is unavailable. A click logs two info messages and sends the
 * "redeem_notavailable" event to EventsManager, without changing the screen.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.SeasonProgressActivity;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class SeasonProgressRedeemClickListener extends ThrottledClickListener {

    public final SeasonProgressActivity activity;

    public SeasonProgressRedeemClickListener(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "PositiveButton.onSingleClick()");

        activity.logger.log(Logger.LogLevel.I, "logRedeemNotAvailable()");
        // Only the event name is sent, with no extra parameters.
        EventsManager.logEvent("redeem_notavailable");
    }
}
