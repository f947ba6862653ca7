/*
 * Handles a throttled tap on the survey opt-in screen's later button. It logs the later event and
 * finishes the activity held by the listener, and does nothing when no listener is set.
 */
package app.ui.screens;

import android.view.View;

import app.location.EventsManager;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SponsoredSurveysActivity;

public class SurveyLaterClickListener extends ThrottledClickListener {

    public final SponsoredSurveysOptInFragment host;

    public SurveyLaterClickListener(SponsoredSurveysOptInFragment host) {
        this.host = host;
    }

    @Override
    public void onSingleClick(View view) {
        SponsoredSurveysOptInFragment.OptInListener listener = host.listener;
        if (listener != null) {
            // The cast requires the listener to be a SponsoredSurveysActivity.OptInListener. Any
            // other type throws ClassCastException.
            SponsoredSurveysActivity.OptInListener callback = (SponsoredSurveysActivity.OptInListener) listener;
            // The event is logged before the activity finishes.
            EventsManager.logEvent("s_survey_later");
            callback.activity.finish();
        }
    }
}
