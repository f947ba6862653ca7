/*
 * On a click, records the wizard_begin event and sets the shared WizardHelper.wizardEnabled flag.
 * It then switches the screen from its logo group to step one: the step-one animation, title and
 * description, a continue button, and wizardStep 1.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.location.WizardHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.BIGWizardActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;

public class BigWizardStartClickListener extends ThrottledClickListener {

    public final BIGWizardActivity activity;

    public BigWizardStartClickListener(BIGWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonPositive.onSingleClick()");

        // log user wizard begin
        activity.logger.log(Logger.LogLevel.I, "logWizardBegin()");
        EventsManager.logEvent("wizard_begin");
        WizardHelper.logger.log(Logger.LogLevel.I, "StartWizard()");
        WizardHelper.wizardEnabled = true;

        // show step 1
        activity.logger.log(Logger.LogLevel.I, "showStepOneWhatIsCyreNix()");
        activity.logoGroup.setVisibility(View.GONE);
        activity.lottieView.setVisibility(View.VISIBLE);
        activity.lottieView.setAnimation(R.raw.anim_big_wizard_step_1);
        activity.titleText.setText(R.string.big_wizard_step_01_title);
        // The static SessionManager.userRaffle flag selects the raffle wording when it is true and
        // the plain wording when it is false.
        activity.descriptionText.setText(SessionManager.userRaffle ?
                R.string.big_wizard_step_01_description_raffle :
                R.string.big_wizard_step_01_description);
        activity.positiveButton.setText(R.string.button_continue);
        // Replacing the positive button's listener sends later taps to
        // BIGWizardPositiveClickListener instead of restarting the wizard. wizardStep is set
        // before logStepView is called.
        activity.positiveButton.setOnClickListener(new BIGWizardPositiveClickListener(activity));
        activity.wizardStep = 1;
        activity.logStepView();
    }
}
