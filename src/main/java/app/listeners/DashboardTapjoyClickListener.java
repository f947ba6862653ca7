/*
 * Handles the positive button on the Tapjoy technical screen: it logs the tap on both the
 * activity's logger and TapjoyHandler's, dismisses that screen, resets the handler's retries and
 * posts a new RetryTask.
 */
package app.listeners;

import android.view.View;

import app.location.RetryTask;
import app.location.TapjoyHandler;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.DashboardActivity;

public class DashboardTapjoyClickListener extends ThrottledClickListener {

    public final DashboardActivity activity;

    public DashboardTapjoyClickListener(final DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "Tapjoy positive.onSingleClick()");
        final TapjoyHandler tapjoyHandler = activity.getTapjoyManager();
        TapjoyHandler.logger.log(Logger.LogLevel.I, "technicalScreenPositiveButtonClicked()");
        tapjoyHandler.dismissTechnicalScreen();
        tapjoyHandler.resetRetries();
        // The RetryTask is posted 300 ms later, after the retries have already been reset.
        tapjoyHandler.postDelayed(new RetryTask(tapjoyHandler), 300L);
    }
}
