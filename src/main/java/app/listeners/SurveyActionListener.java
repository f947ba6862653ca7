/*
 * Reward callback for a sponsored survey: confirming finishes the owner handler's activity, while
 * dismissing starts DABActivity from that activity without finishing it.
 */
package app.listeners;

import android.content.Intent;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.SponsoredSurveysActivity;
import com.cyrenix.derived.BTActionActivity;

public class SurveyActionListener implements BTActionActivity.RewardCallback {

    public final SponsoredSurveysActivity.SurveyCompleteHandler owner;

    public SurveyActionListener(final SponsoredSurveysActivity.SurveyCompleteHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirmed() {
        owner.activity.finish();
    }

    @Override
    public void onDismissed() {
        // The surveys activity is not finished here, so it stays under DABActivity.
        owner.activity.startActivity(new Intent(owner.activity, DABActivity.class));
    }
}
