/*
 * Handles the mystery survey button. It picks a survey on the sponsored surveys activity, reached
 * through the fragment's listener, and copies that survey's identifiers onto the activity. It then
 * updates the header, logs the selection and shows the web view fragment. All the state it changes
 * lives on the activity, which this listener writes to directly.
 */
package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.SponsoredSurveysActivity;
import com.cyrenix.consumer.SponsoredSurveysActivity.SurveysListener;
import com.cyrenix.network.models.SponsoredSurvey;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class MysteryClickListener extends ThrottledClickListener {

    private final SponsoredSurveysFragment fragment;

    public MysteryClickListener(SponsoredSurveysFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.log(LogLevel.I, "mysteryButton.onSingleClick()");
        if (fragment.listener != null) {
            // The cast assumes the fragment's listener is a SurveysListener; any other
            // implementation throws ClassCastException here.
            SponsoredSurveysActivity.SurveysListener surveyListener = (SponsoredSurveysActivity.SurveysListener) fragment.listener;
            surveyListener.activity.logger.log(LogLevel.I, "onMysterySurveySelected()");
            SponsoredSurveysActivity activity = surveyListener.activity;
            // Selection and web view are cleared first, so if no survey is found afterwards
            // nothing stays selected and nothing is shown.
            activity.selectedSurvey = null;
            activity.webViewFragment = null;
            ArrayList<SponsoredSurvey> surveys = activity.surveys;
            // lastIndex stays -1 for a null or empty list, which is not a position in any list.
            int lastIndex = -1;
            if (surveys != null && !surveys.isEmpty()) {
                lastIndex = activity.surveys.size() - 1;
            }
            // Prefer the mystery survey; the last survey is the fallback when it comes from Lucid
            if (activity.lucidSurvey != null) {
                activity.selectedSurvey = activity.lucidSurvey;
            }
            // When the last survey comes from the Lucid marketplace, its index is recorded even if
            // lucidSurvey already won, but it becomes the selection only when lucidSurvey was
            // null. For example, with three surveys, the last from Lucid and no lucidSurvey,
            // selectedSurveyIndex becomes 2 and that survey is shown.
            if (BTUtils.isValidIndex(activity.surveys, lastIndex) && activity.surveys.get(lastIndex).getMarketplaceName().equals("Lucid")) {
                activity.selectedSurveyIndex = lastIndex;
                if (activity.selectedSurvey == null) {
                    activity.selectedSurvey = activity.surveys.get(lastIndex);
                }
            }
            // mid, panel id and marketplace name are copied only when a survey was selected;
            // otherwise these fields keep their earlier values and no fragment is shown.
            if (activity.selectedSurvey != null) {
                activity.mid = activity.selectedSurvey.getMid();
                activity.panelId = activity.selectedSurvey.getPanelId();
                activity.marketplaceName = activity.selectedSurvey.getMarketplaceName();
                activity.updateHeaderBar(activity.selectedSurvey);
                SponsoredSurveysActivity.logSurveySelect(activity);
                activity.showFragment("sponsoredSurveysWebViewFragment");
            }
        }
    }
}
