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
    public void onSingleClick2(View v) {
        BIGWizardActivity.getNegativeClickLogger(activity).log(Logger.Level.INFO, "buttonNegative.onSingleClick()");

        // The skip is logged before showSurveyOrSkip runs, so the event is recorded even if that
        // call moves to another screen.
        BIGWizardActivity.logWizardSkip2(activity);
        activity.showSurveyOrSkip();
    }
}
