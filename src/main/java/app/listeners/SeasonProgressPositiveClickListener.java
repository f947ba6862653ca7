/*
 * Handles the positive button of the season progress screen by logging the tap and recording the
 * redeem_fraud event. Unlike the negative button, it opens nothing and leaves the activity as it
 * is.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SeasonProgressActivity;

public class SeasonProgressPositiveClickListener extends ThrottledClickListener {

    private final SeasonProgressActivity activity;

    public SeasonProgressPositiveClickListener(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "PositiveButton.onSingleClick()");
        activity.logger.log(Logger.LogLevel.I, "logRedeemFraud()");
        EventsManager.logEvent("redeem_fraud");
    }
}
