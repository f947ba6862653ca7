/*
 * Throttled click handler for the sponsored surveys help button. It logs, records the
 * "s_survey_help_gotit" analytics event, and then finishes the activity, so the event is logged
 * before the screen closes.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.SponsoredSurveysActivity;

import app.location.EventsManager;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class SponsoredSurveysGotItListener extends ThrottledClickListener {

    public final SponsoredSurveysActivity activity;

    public SponsoredSurveysGotItListener(SponsoredSurveysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(LogLevel.I, "PositiveButton.onSingleClick()");
        EventsManager.logEvent("s_survey_help_gotit");
        activity.finish();
    }
}
