/*
 * Handles a tap on the info image of the sponsored surveys screen by showing a reload timer dialog
 * through the hosting activity. The activity is reached through the fragment's listener, which
 * also gives access to its logger and its surveyPromptHelper field. If the activity has flagged a
 * saved instance state, the current helper is dismissed with state loss allowed and the flag is
 * cleared, and nothing new is shown. Otherwise, any dialog already under the fixed tag is removed
 * and a new one is shown in its place.
 */
package app.ui.screens;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SponsoredSurveysActivity;
import com.cyrenix.consumer.SponsoredSurveysActivity.InventoryListener;

public class InfoClickListener extends ThrottledClickListener {
    public final SponsoredSurveysFragment2 owner;

    public InfoClickListener(SponsoredSurveysFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        // A tap is ignored without a listener. The cast assumes an InventoryListener.
        if (owner.listener != null) {
            InventoryListener activityListener = (InventoryListener) owner.listener;
            Logger activityLogger = activityListener.activity.logger;
            activityLogger.log(Logger.LogLevel.I, "onInfoImageTapped()");
            EventsManager.logEvent("s_survey_timer_tooltip");
            SponsoredSurveysActivity activity = activityListener.activity;
            activity.logger.log(Logger.LogLevel.I, "showReloadTimerFragment()");
            // Example: a tap while the flag is true only dismisses and clears it, and the next tap
            // then takes the else branch and shows the dialog.
            if (activity.hasSavedInstanceState) {
                activity.logger.log(Logger.LogLevel.I,
                        "showReloadTimerFragment() mHasSaveInstanceState -> " + activity.hasSavedInstanceState);
                activity.surveyPromptHelper.dismissAllowingStateLoss();
                activity.hasSavedInstanceState = false;
            } else {
                ReloadTimerFragment existing =
                        (ReloadTimerFragment) activity.getSupportFragmentManager().findFragmentByTag("sponsoredSurveysReloadTimerFragment");
                if (existing != null) {
                    // Drop the previous timer fragment before showing a new one
                    activity.getSupportFragmentManager().beginTransaction().remove(existing).commit();
                }
                activity.surveyPromptHelper = new ReloadTimerFragment();
                // The same tag is used here and in the lookup above, which is how a later tap
                // finds and removes this instance.
                activity.surveyPromptHelper.show(activity.getSupportFragmentManager(), "sponsoredSurveysReloadTimerFragment");
            }
        }
    }
}
