/*
 * Runs after the configurable dialog on the sponsored surveys screen closes, and resumes the
 * activity's web view if it is visible.
 */
package app.listeners;

import app.adapters.ConfigurableDialog;
import app.util.Logger;
import com.cyrenix.consumer.SponsoredSurveysActivity;

public class SponsoredSurveysClosedListener implements ConfigurableDialog.OnClosedListener {

    private final SponsoredSurveysActivity activity;

    public SponsoredSurveysClosedListener(SponsoredSurveysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        activity.logger.log(Logger.LogLevel.I, "onClosed()");
        activity.resumeWebViewIfVisible();
    }
}
