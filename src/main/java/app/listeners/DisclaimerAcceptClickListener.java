package app.listeners;

import android.view.View;

import com.cyrenix.consumer.DashboardActivity;

import app.location.TapjoyHandler;
import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Positive button of the partner-offers disclaimer: the user now waits for the offerwall, so the
 * handler may show its progress and technical-issues screens, and the launch is attempted.
 */
public class DisclaimerAcceptClickListener extends ThrottledClickListener {
    public final DashboardActivity activity;

    public DisclaimerAcceptClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "positive.onSingleClick()");
        TapjoyHandler tapjoyManager = activity.getTapjoyManager();
        TapjoyHandler.logger.log(Logger.LogLevel.I, "acceptDisclaimer()");
        TapjoyHandler.showDisclaimer = true;
        tapjoyManager.attemptLaunchOfferwall();
    }
}
