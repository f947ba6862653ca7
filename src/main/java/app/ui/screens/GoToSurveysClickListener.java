/*
 * Click handler for the go-to-surveys button of SponsoredSurveyCompleteFragment. It reaches the
 * owning SponsoredSurveysActivity through the fragment's listener, removes and clears the
 * completion fragment, resets the header bar, then either reloads surveys or shows reward prompts
 * built from the activity's survey reward data.
 */
package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.SponsoredSurveysActivity;

import app.listeners.SponsoredSurveysActionListener;
import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class GoToSurveysClickListener extends ThrottledClickListener
{
	public final SponsoredSurveyCompleteFragment host;

	public GoToSurveysClickListener(SponsoredSurveyCompleteFragment host) {
        this.host = host;
	}

	@Override
	public void onSingleClick(View v)
	{
        SponsoredSurveyCompleteFragment.SurveyCompleteListener listener = host.listener;
        // Without a listener nothing happens; a non-null listener is cast to
        // SurveyCompleteHandler, so any other implementation throws ClassCastException.
        if (listener != null) {
            SponsoredSurveysActivity.SurveyCompleteHandler callback = (SponsoredSurveysActivity.SurveyCompleteHandler) listener;

            callback.activity.logger.log(Logger.LogLevel.I, "onGoToSurveysButtonPressed()");
            EventsManager.logEvent("s_comp_goto");

            callback.activity.removeFragmentWithAnimation(callback.activity.surveyCompleteFragment, false);
            callback.activity.surveyCompleteFragment = null;
            callback.activity.updateHeaderBar(null);

            // Surveys reload only when no new level was reached and getDABUnlocked is false;
            // otherwise the prompts run with a listener wrapping the same callback.
            if (!callback.activity.surveyRewardData.hasNewLevelReached()
                    && !callback.activity.surveyRewardData.getDABUnlocked()) {
                callback.activity.reloadSurveys();
            } else {
                SponsoredSurveysActivity surveysActivity = callback.activity;
                surveysActivity.showRewardPromptsFromData(surveysActivity.surveyRewardData, new SponsoredSurveysActionListener(callback));
            }
        }
	}
}
