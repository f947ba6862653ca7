/*
 * On a throttled back tap in the technical issues fragment, logs a survey error back event and
 * finishes the activity behind the fragment's callbacks.
 */
package app.ui.screens;

import android.view.View;

import app.location.EventsManager;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SponsoredSurveysActivity;

public class SurveyBackClickListener extends ThrottledClickListener {
    public final TechnicalIssuesFragment host;

    public SurveyBackClickListener(TechnicalIssuesFragment technicalIssuesFragment) {
        host = technicalIssuesFragment;
    }

    @Override
    public void onSingleClick(View v) {
        // With no callbacks the tap does nothing; otherwise the callbacks must be a
        // TechnicalIssuesHandler, as the cast requires.
        if (host.callbacks != null) {
            TechnicalIssuesFragment.TechnicalIssuesCallbacks cs = host.callbacks;
            EventsManager.logEvent("s_survey_err_back");
            ((SponsoredSurveysActivity.TechnicalIssuesHandler) cs).activity.finish();
        }
    }
}
