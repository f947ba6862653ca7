/*
 * Moves BIGWizardActivity to step 2: it logs the click, shifts whiteArea, records the continue
 * event, sets wizardStep and shows step02Fragment.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.BIGWizardActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class BIGWizardPositiveClickListener extends ThrottledClickListener {

    public final BIGWizardActivity activity;

    public BIGWizardPositiveClickListener(BIGWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonPositive.onSingleClick()");

        // setTranslationY takes pixels, so whiteArea sits 100 px below its layout position.
        activity.whiteArea.setTranslationY(100f);
        BIGWizardActivity.logWizardContinue(activity);
        // wizardStep is updated before showFragment, so the step already reads 2 while the
        // fragment is shown.
        activity.wizardStep = 2;

        activity.showFragment("step02Fragment");
    }
}
