/*
 * Finishes the rewards tour: a click logs the bigrewards_tour_completed event, then sets RESULT_OK
 * and finishes the activity.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.location.EventsManager;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.WizardRewardsActivity;

public class WizardRewardsDoneClickListener extends ThrottledClickListener {
    public final WizardRewardsActivity activity;

    public WizardRewardsDoneClickListener(WizardRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        EventsManager.logEvent("bigrewards_tour_completed");

        // The result is set before finish, so the activity that started this one receives
        // RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
