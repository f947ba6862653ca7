/*
 * Handles back from the survey feedback screen through the SponsoredSurveysActivity callback: it
 * removes the feedback fragment, clears the activity's reference to it, resumes the web view if
 * visible, and may reload it. With no listener set, the tap does nothing.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SponsoredSurveysActivity;

public class SponsoredSurveysBackListener extends ThrottledClickListener {

    public final SurveyFeedbackFragment owner;

    public SponsoredSurveysBackListener(SurveyFeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        if (owner.listener != null) {
            // The listener must be a SponsoredSurveysFeedbackCallback, since it is cast without a
            // check.
            SponsoredSurveysActivity.SponsoredSurveysFeedbackCallback callback = (SponsoredSurveysActivity.SponsoredSurveysFeedbackCallback) owner.listener;
            callback.activity.logger.log(Logger.LogLevel.I, "onBackButtonPressed()");
            SponsoredSurveysActivity activity = callback.activity;
            activity.removeFragmentWithAnimation(activity.feedbackFragment, false);
            // Cleared after removal so the activity holds no reference to the removed fragment.
            callback.activity.feedbackFragment = null;
            callback.activity.resumeWebViewIfVisible();
            // The survey's web view is reloaded only when a page error has flagged it.
            if (callback.activity.isWebViewFragmentVisible() && callback.activity.webViewFragment.reloadPending) {
                callback.activity.webViewFragment.webView.reload();
            }
        }
    }
}
