/*
 * Handles the wizard's negative button: it logs the click, records a wizard skip through
 * logWizardSkip, then lets the activity show the survey or skip.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.BIGWizardActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class BIGWizardBackClickListener extends ThrottledClickListener {

    public final BIGWizardActivity activity;

    public BIGWizardBackClickListener(BIGWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonNegative.onSingleClick()");

        // The skip event is recorded before showSurveyOrSkip runs, so it is logged whichever
        // outcome that call picks.
        BIGWizardActivity.logWizardSkip(activity);
        activity.showSurveyOrSkip();
    }
}
