/*
 * Reward dialog callback for sponsored surveys that acts on the activity reached through its
 * SurveyCompleteHandler: confirming reloads the survey list, and dismissing opens DABActivity.
 */
package app.listeners;

import android.content.Intent;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.SponsoredSurveysActivity;
import com.cyrenix.consumer.SponsoredSurveysActivity.SurveyCompleteHandler;
import com.cyrenix.derived.BTActionActivity;

public class SponsoredSurveysActionListener implements BTActionActivity.RewardCallback {

    public final SurveyCompleteHandler host;

    public SponsoredSurveysActionListener(final SurveyCompleteHandler host) {
        this.host = host;
    }

    @Override
    public void onConfirmed() {
        // Confirming reloads the surveys and stays on this screen.
        SponsoredSurveysActivity.reloadSurveysFromActivity(SponsoredSurveysActionListener.this.host.activity);
    }

    @Override
    public void onDismissed() {
        // The surveys activity is not finished here, so back navigation returns to it.
        SponsoredSurveysActionListener.this.host.activity.startActivity(new Intent(SponsoredSurveysActionListener.this.host.activity, DABActivity.class));
    }
}
