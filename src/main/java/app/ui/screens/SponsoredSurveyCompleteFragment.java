/*
 * Shows the survey-complete screen with the earned points and two buttons, one going to surveys
 * and one back to the dashboard. The listener set by the host is expected to be a
 * SponsoredSurveysActivity.SurveyCompleteHandler. Both onResume and DashboardClickListener reach
 * the activity and its reward data through it. onResume plays the reward animation at most once
 * per built view, guarded by rewardShown.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.util.Logger;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SponsoredSurveysActivity;
import com.cyrenix.utils.BTUtils;

/** Controls the UI elements shown when a user completes a sponsored survey */
public class SponsoredSurveyCompleteFragment extends BaseFragment
{
    public interface SurveyCompleteListener
    {
        void onContinue();
    }

    /**
     * Must be a SponsoredSurveysActivity.SurveyCompleteHandler, since both onResume and
     * DashboardClickListener cast it.
     */
    public SurveyCompleteListener listener;
    /**
     * Points shown on the screen; it must be set before the view is first created, since it is
     * only read there.
     */
    public double rewardAmount;
    public boolean rewardShown;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_survey_complete,container,false);
            logger.log( Logger.LogLevel.I, "initialize()" );

            // Resetting the flag here ties the one-time animation to each newly built view; a
            // reused view keeps the flag.
            rewardShown = false;
            TextView textViewPointsValue = rootView.findViewById( R.id.textViewPointsValue );
            textViewPointsValue.setText(BTUtils.formatDecimal( rewardAmount ));

            rootView.findViewById( R.id.surveysButton ).setOnClickListener( new GoToSurveysClickListener( this ) );
            rootView.findViewById( R.id.dashboardButton ).setOnClickListener( new DashboardClickListener( this ) );

        }
        return rootView;

    }

    @Override
    public void onResume()
    {
        super.onResume();

        EventsManager.logState( "s_survey_comp_view" );

        if (listener != null && !rewardShown)
        {
            SponsoredSurveysActivity.SurveyCompleteHandler handler =
                    (SponsoredSurveysActivity.SurveyCompleteHandler) listener;
            Logger activityLogger = handler.activity.logger;
            activityLogger.log( Logger.LogLevel.I, "onFragmentResumed()" );

            // The animation plays only for a positive reward, but the flag is set either way so
            // later resumes skip it.
            if (handler.activity.surveyRewardData.hasReward() && handler.activity.surveyRewardData.getRewardAmount() > 0.0)
            {
                SponsoredSurveysActivity activity = handler.activity;
                activity.showRewardAnimation( activity.surveyRewardData.getRewardAmount(), null, null, -1, true, null, null );
            }
            rewardShown = true;
        }
    }

    @Override
    public Object getViewModel()
    {
        return null;
    }

}
