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
	public void onSingleClick2(View v)
	{
        SponsoredSurveyCompleteFragment.SurveyCompleteListener listener = host.listener;
        if (listener != null) {
            SponsoredSurveysActivity.SurveyCompleteCallback callback = (SponsoredSurveysActivity.SurveyCompleteCallback) listener;

            callback.activity.logger.log(Logger.LogLevel.I, "onGoToSurveysButtonPressed()");
            EventsManager.logEvent("s_comp_goto");

            callback.activity.removeFragmentWithAnimation(callback.activity.currentFragment, false);
            callback.activity.currentFragment = null;
            callback.activity.updateHeaderBar2(null);

            if (!callback.activity.surveyRewardData.hasNewLevelReached()
                    && !callback.activity.surveyRewardData.getDABUnlocked()) {
                callback.activity.reloadSurveys2();
            } else {
                SponsoredSurveysActivity surveysActivity = callback.activity;
                surveysActivity.showRewardPrompts(surveysActivity.surveyRewardData, new SponsoredSurveysActionListener(callback));
            }
        }
	}
}
