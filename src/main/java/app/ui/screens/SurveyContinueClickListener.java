/*
 * Handles the continue button of the survey disclaimer by driving the hosting surveys activity
 * through the fragment's listener, which is cast to the activity's disclaimer handler. Nothing
 * happens when no listener is set.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

import app.location.EventsManager;
import app.location.PrefManager;

import com.cyrenix.consumer.SponsoredSurveysActivity.DisclaimerHandler;

public class SurveyContinueClickListener extends ThrottledClickListener {
    public final SurveyDisclaimerFragment fragment;

    public SurveyContinueClickListener(SurveyDisclaimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        if (fragment.listener != null) {
            SurveyDisclaimerFragment.DisclaimerListener listener = fragment.listener;
            DisclaimerHandler disclaimerHandler = (DisclaimerHandler) listener;
            // The got-it event is logged only when the activity marks the disclaimer as not
            // dismissible.
            if (!disclaimerHandler.activity.disclaimerDismissible) {
                EventsManager.logEvent("s_survey_disc_gotit");
            }
            // With the surveys preference on (true when unset), it removes the disclaimer, clears
            // the activity's reference to it, resumes a visible web view and reloads the surveys.
            if (PrefManager.getBoolean("receive_sponsored_surveys", true)) {
                disclaimerHandler.activity.removeFragmentWithAnimation(disclaimerHandler.activity.disclaimerFragment, false);
                disclaimerHandler.activity.disclaimerFragment = null;
                disclaimerHandler.activity.resumeWebViewIfVisible();
                disclaimerHandler.activity.reloadSurveys();
            } else {
                // When opted out, it shows progress and opts in to the marketplace instead.
                disclaimerHandler.activity.showProgressDialog(-1);
                disclaimerHandler.activity.getRequestCanceller().dismissSurveys();
            }
        }
    }
}
