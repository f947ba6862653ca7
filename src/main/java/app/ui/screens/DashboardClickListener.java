/*
 * Handles the dashboard button on the survey-complete screen. It logs the "s_comp_back" event,
 * then does one of two things with the surveys activity. If a new level was reached or DAB was
 * unlocked, it shows reward prompts for the survey's reward data; otherwise it finishes the
 * activity.
 */
package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.SponsoredSurveysActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.EventsManager;
import app.listeners.SurveyActionListener;
import app.util.ThrottledClickListener;

public class DashboardClickListener extends ThrottledClickListener
{
    public final SponsoredSurveyCompleteFragment owner;

    public DashboardClickListener(SponsoredSurveyCompleteFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(final View v)
    {
        SponsoredSurveyCompleteFragment.SurveyCompleteListener listener = owner.listener;
        if (listener != null)
        {
            // The cast assumes the fragment's listener is a SurveyCompleteHandler; any other
            // listener type throws ClassCastException here.
            SponsoredSurveysActivity.SurveyCompleteHandler handler =
                    (SponsoredSurveysActivity.SurveyCompleteHandler) listener;
            EventsManager.logEvent("s_comp_back");

            RewardData data = handler.activity.surveyRewardData;
            // Null reward data skips the prompts and goes straight to finishing the activity.
            if (data != null && (data.hasNewLevelReached() || handler.activity.surveyRewardData.getDABUnlocked()))
            {
                SponsoredSurveysActivity activity = handler.activity;
                activity.showRewardPromptsFromData(activity.surveyRewardData, new SurveyActionListener(handler));
            }
            else
            {
                handler.activity.finish();
            }
        }
    }
}
