/*
 * Runs a multi-screen onboarding wizard inside one activity: an intro panel, step fragments
 * swapped into a fullscreen container, an optional survey run as a separate activity, and a
 * closing completion panel. Wizard data is loaded through a lazily created WizardPresenter
 * whenever the activity resumes without it. showFragment builds each step from a string tag and
 * wires its buttons either to advance wizardStep, to branch into the survey-or-skip path, or to
 * finish. The wizardStep field is shared with the analytics helpers, which log whatever value is
 * current when a button is pressed. Paths end at the dashboard through finishWizard, or in
 * DABActivity after a reward prompt is dismissed.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.wizard.BigWizard;
import com.cyrenix.network.models.wizard.BigWizardAction;
import com.cyrenix.network.models.wizard.WizardData;
import com.cyrenix.utils.BTUtils;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.PrefManager;
import app.location.WizardHelper;
import app.listeners.BIGWizardBackClickListener;
import app.listeners.BigWizardStartClickListener;
import app.wizard.WizardPresenter;
import app.wizard.WizardView;
import app.ui.screens.TourFragment;
import app.ui.screens.WizardStepFragment;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

import java.util.ArrayList;

public class BIGWizardActivity extends BTActionActivity implements WizardView {

    /**
     * The fragment currently shown in the fullscreen container. It stays null until showFragment
     * first succeeds, and onResume uses that null to decide whether to log a step view.
     */
    public BaseFragment currentFragment;
    public View whiteArea;
    public TextView titleText;
    public TextView descriptionText;
    public Group logoGroup;
    public LottieAnimationView lottieView;

    public WizardPresenter wizardHelper;
    public WizardStepFragment stepFragment;
    public TourFragment dialogFragment;

    /**
     * Stays null until showWizard stores the loaded data; onResume reloads whenever it is still
     * null.
     */
    public BigWizard bigWizard;
    /**
     * Set by showSurveyOrSkip; step nine's continue button launches the survey only when it is
     * non-null.
     */
    public BigWizardAction surveyAction;
    /**
     * Only onActivityResult sets this, from the survey result; when true, the completion button
     * shows reward prompts before leaving.
     */
    public boolean dabUnlocked;

    /**
     * Numeric step used for analytics. This file assigns 0, 3, 4, 9 and 10, and logStepView
     * reports only 0, 1 and 10.
     */
    public int wizardStep;

    public Button positiveButton;
    public Button negativeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_wizard);

        logger.log(LogLevel.I, "initialize() WizardCompleted? " + WizardHelper.checkWizardCompleted());

        wizardStep = 0;

        whiteArea = findViewById(R.id.layoutWhiteArea);
        // Starts 100 px low so that showEntryAnimation's translationY(0f) brings it back to rest
        // at 0.
        whiteArea.setTranslationY(100.0f);
        titleText = findViewById(R.id.textViewTitle);
        descriptionText = findViewById(R.id.textViewDescription);

        positiveButton = findViewById(R.id.buttonPositive);
        negativeButton = findViewById(R.id.buttonNegative);

        logoGroup = findViewById(R.id.groupBigWizardLogo);
        lottieView = findViewById(R.id.lottieAnimation);

        // These listeners hold the activity and drive the intro panel's buttons;
        // showStepTenComplete later replaces the positive one.
        positiveButton.setOnClickListener(new BigWizardStartClickListener(this));
        negativeButton.setOnClickListener(new BIGWizardBackClickListener(this));

        String mainDescription = getString(R.string.big_wizard_intro_description);
        String boldDescription = getString(R.string.big_wizard_intro_description_bold);
        // The intro description has its bold part emphasised by BTUtils, the same helper step nine
        // uses.
        descriptionText.setText(BTUtils.createBoldSpannable(mainDescription, boldDescription));
    }

    @Override
    public WizardPresenter getRequestCanceller() {
        // Created on first request and reused afterwards, so every load call goes to the same
        // presenter.
        if (wizardHelper == null) {
            wizardHelper = new WizardPresenter(this);
        }
        return wizardHelper;
    }

    public final void showEntryAnimation() {
        logger.log(LogLevel.I, "animStuff()");

        // The panel fades from transparent to opaque over one second while also sliding up over
        // the same second.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        whiteArea.startAnimation(anim);
        // This is an absolute move, so the panel always comes to rest at 0 however often it runs.
        whiteArea.animate().translationY(0f).setDuration(1000);
        // Visibility is set after the animations start; both animations act on this single panel.
        whiteArea.setVisibility(View.VISIBLE);

        // Closes the dialog opened in onResume, so the first reveal also ends the loading state.
        hideProgressDialog();
    }

    public final void showFragment(String fragmentTAG) {
        logger.log(LogLevel.I, "showFragment() fragmentTAG: " + fragmentTAG);
        // Cleared first, so an unknown tag leaves it null and the old fragment stays on screen
        // without a new replacement.
        currentFragment = null;
        switch (fragmentTAG) {
            case "step02Fragment":
                stepFragment = new WizardStepFragment();
                stepFragment.title = getString(R.string.big_wizard_step_02_title_one);
                // Raffle users get a different animation for this step; title and buttons stay the
                // same.
                if (SessionManager.userRaffle) {
                    stepFragment.animationResId = R.raw.anim_big_wizard_raffle_step_2;
                } else {
                    stepFragment.animationResId = R.raw.anim_big_wizard_step_2;
                }
                stepFragment.secondaryTitle = getString(R.string.big_wizard_step_02_title_two);
                stepFragment.positiveButtonText = getString(R.string.button_continue);
                stepFragment.negativeButtonText = getString(R.string.button_skip);
                stepFragment.listener = new WizardStepFragment.StepListener() {
                    @Override
                    public void onPositiveClick() {
                        logger.log(LogLevel.I, "step02Fragment.onContinueButtonPressed()");
                        // The event is logged before wizardStep changes, so it carries the step
                        // that was current, not 3.
                        logWizardContinue(BIGWizardActivity.this);
                        wizardStep = 3;
                        showFragment("step03Fragment");
                    }

                    @Override
                    public void onNegativeClick() {
                        logger.log(LogLevel.I, "step02Fragment.onSkipButtonPressed()");
                        logWizardSkip(BIGWizardActivity.this);
                        // Skipping here may still lead to the survey: showSurveyOrSkip goes to
                        // step nine if a survey action exists.
                        showSurveyOrSkip();
                    }
                };
                currentFragment = stepFragment;
                break;
            case "step03Fragment":
                stepFragment = new WizardStepFragment();
                // For raffle users both the description and the animation change; this step sets
                // no title.
                if (SessionManager.userRaffle) {
                    stepFragment.description = getString(R.string.big_wizard_step_03_description_raffle);
                    stepFragment.animationResId = R.raw.anim_big_wizard_raffle_step_3;
                } else {
                    stepFragment.description = getString(R.string.big_wizard_step_03_description);
                    stepFragment.animationResId = R.raw.anim_big_wizard_step_3;
                }

                stepFragment.secondaryTitle = getString(R.string.big_wizard_step_03_title_two);
                stepFragment.positiveButtonText = getString(R.string.button_start_tour);
                stepFragment.negativeButtonText = getString(R.string.button_skip);
                stepFragment.listener = new WizardStepFragment.StepListener() {
                    @Override
                    public void onPositiveClick() {
                        logger.log(LogLevel.I, "step03Fragment.onContinueButtonPressed()");
                        logWizardContinue(BIGWizardActivity.this);
                        wizardStep = 4;
                        // This tag builds a TourFragment rather than a WizardStepFragment, and its
                        // listener only carries the activity reference.
                        showFragment("step04_08Fragment");
                    }

                    @Override
                    public void onNegativeClick() {
                        logger.log(LogLevel.I, "step03Fragment.onSkipButtonPressed()");
                        logWizardSkip(BIGWizardActivity.this);
                        showSurveyOrSkip();
                    }
                };
                currentFragment = stepFragment;
                break;
            case "step04_08Fragment":
                TourFragment.TourActions tourActions = new TourListener(this);
                dialogFragment = new TourFragment();
                dialogFragment.listener = tourActions;
                currentFragment = dialogFragment;
                break;
            case "step09Fragment":
                String mainDescription = getString(R.string.big_wizard_step_09_description);
                String boldDescription = getString(R.string.big_wizard_step_09_description_bold);

                stepFragment = new WizardStepFragment();
                stepFragment.title = getString(R.string.big_wizard_step_09_title_one);
                // A spanned description is used here in place of the plain description the other
                // steps set.
                stepFragment.spannedDescription = BTUtils.createBoldSpannable(mainDescription, boldDescription);
                stepFragment.animationResId = R.raw.anim_big_wizard_step_9;
                stepFragment.positiveButtonText = getString(R.string.big_wizard_step_09_positive_button);
                stepFragment.negativeButtonText = getString(R.string.button_do_it_later);
                stepFragment.listener = new WizardStepFragment.StepListener() {
                    @Override
                    public void onPositiveClick() {
                        logger.log(LogLevel.I, "step09Fragment.onContinueButtonPressed()");
                        logWizardContinue(BIGWizardActivity.this);

                        // With a survey action, completion waits for the survey result in
                        // onActivityResult; without one, the completion panel shows at once.
                        if (surveyAction != null) {
                            launchWizardSurvey();
                        } else {
                            showStepTenComplete();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        logger.log(LogLevel.I, "step09Fragment.onSkipButtonPressed()");

                        logWizardSkip(BIGWizardActivity.this);
                        // Choosing "do it later" at step nine skips straight to the skip screen,
                        // without checking for a survey again.
                        showSkipWizard();
                    }
                };
                currentFragment = stepFragment;
                break;
            case "skipFragment":
                stepFragment = new WizardStepFragment();
                stepFragment.title = getString(R.string.big_wizard_skip_title);
                stepFragment.description = getString(R.string.big_wizard_skip_description);
                stepFragment.animationResId = R.raw.anim_big_wizard_skip;
                stepFragment.positiveButtonText = getString(R.string.button_got_it);
                // This screen sets no negative button text, and its negative handler only logs.
                stepFragment.listener = new WizardStepFragment.StepListener() {
                    @Override
                    public void onPositiveClick() {
                        logger.log(LogLevel.I, "skipFragment.onContinueButtonPressed()");
                        logger.log(LogLevel.I, "logWizardSkipGotIt()");
                        EventsManager.logEvent("wizard_skip_gotit");

                        finishWizard();
                    }

                    @Override
                    public void onNegativeClick() {
                        logger.log(LogLevel.I, "skipFragment.onSkipButtonPressed()");
                    }
                };
                currentFragment = stepFragment;
                break;
            default:
        }

        // Only a recognised tag reaches here, and the tag is stored as the fragment's screen name
        // so onResume can log it.
        if (currentFragment != null) {
            currentFragment.screenName = fragmentTAG;
            // The container starts hidden and is shown once a fragment is placed;
            // showStepTenComplete removes the fragment again.
            replaceFragment(R.id.layoutFragmentFullscreenContainer, currentFragment, false);
            findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
        }
    }

    private void launchWizardSurvey() {
        logger.log(LogLevel.I, "launchWizardSurvey()");
        // Precondition: surveyAction must be non-null, since its option UUID is read below.
        Intent intent = new Intent(this, ActionSurveyActivity.class);
        intent.putExtra("EXTRA_ACTION_TYPE", 0);
        intent.putExtra("EXTRA_SURVEY_FOR_WIZARD", true);
        intent.putExtra("EXTRA_SHOW_BACK_BUTTON", false);
        intent.putExtra("EXTRA_SHOW_MENU_DOTS", false);
        // The option UUID is passed only when it is not blank, so the survey gets either a real
        // value or no extra at all.
        if (BTUtils.isNotBlank(surveyAction.getOptionUuid())) {
            intent.putExtra("EXTRA_OPTION_UUID", surveyAction.getOptionUuid());
        }
        // Request code 9100 is the one onActivityResult checks before treating the survey as done.
        startActivityForResult(intent, 9100);
    }

    /**
     * Static so that anonymous listeners can log against the activity; the bundle's "step" is
     * wizardStep as it was when the button was pressed.
     */
    public static void logWizardSkip(BIGWizardActivity activity) {
        activity.logger.log(LogLevel.I, "logWizardSkip() wizardStep: " + activity.wizardStep);
        Bundle bundle = new Bundle();
        bundle.putInt("step", activity.wizardStep);
        EventsManager.logEventWithBundle("wizard_skip", bundle);
    }

    public static void logWizardContinue(BIGWizardActivity activity) {
        activity.logger.log(LogLevel.I, "logWizardContinue() wizardStep: " + activity.wizardStep);
        Bundle bundle = new Bundle();
        bundle.putInt("step", activity.wizardStep);
        EventsManager.logEventWithBundle("wizard_continue", bundle);
    }

    public void showSurveyOrSkip() {
        // Looks up the survey action afresh each time, so an entry deleted after a finished survey
        // is not found again.
        surveyAction = WizardHelper.getWizardAction("ONBOARDING_SURVEY");
        if (surveyAction != null) {
            wizardStep = 9;
            showFragment("step09Fragment");
        } else {
            showSkipWizard();
        }
    }

    public void showSkipWizard() {
        logger.log(LogLevel.I, "showSkipWizard()");
        // Clearing this flag marks the wizard as skipped for the rest of the app before the skip
        // screen appears.
        WizardHelper.wizardEnabled = false;
        int skipCouter = PrefManager.getInt("new_wizard_skip_counter", 0);
        // Counts skips across launches: a stored 0 becomes 1 and a stored 2 becomes 3, and the new
        // value is saved before the screen changes.
        if (skipCouter == 0) {
            skipCouter = 1;
        } else {
            skipCouter++;
        }
        PrefManager.put("new_wizard_skip_counter", skipCouter);
        showFragment("skipFragment");
    }

    public void showStepTenComplete() {
        logger.log(LogLevel.I, "showStepTenYouDidIt()");
        // The fragment leaves, but currentFragment keeps pointing at it, so onResume no longer
        // logs a step view after this point.
        removeFragmentWithAnimation(currentFragment, false);

        // Reuses the activity's own panel as the completion screen: animation hidden, logo shown,
        // texts swapped, and the negative button made invisible but still taking its space.
        showEntryAnimation();
        lottieView.setVisibility(View.GONE);
        logoGroup.setVisibility(View.VISIBLE);
        titleText.setText(R.string.big_wizard_step_10_title);
        descriptionText.setText(R.string.big_wizard_step_10_description);
        positiveButton.setText(R.string.button_got_it);
        negativeButton.setVisibility(View.INVISIBLE);
        // Replaces the intro listener. The throttled listener handles only single clicks, so
        // repeated taps do not start the dashboard twice.
        positiveButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logger.log(LogLevel.I, "buttonPositive.onSingleClick()");

                logger.log(LogLevel.I, "logWizardComplete()");
                EventsManager.logEvent("wizard_complete");

                if (dabUnlocked) {
                    // When the survey unlocked the reward, confirming goes to the dashboard and
                    // dismissing opens DABActivity; both paths finish this activity.
                    showRewardPrompts(null, null, true, new RewardCallback() {
                        @Override
                        public void onConfirmed() {
                            finishWizard();
                        }

                        @Override
                        public void onDismissed() {
                            Intent intent = new Intent(BIGWizardActivity.this, DABActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    finishWizard();
                }
            }
        });
        // Set after the listener is attached so that logStepView below reports
        // "wizard_complete_view".
        wizardStep = 10;
        logStepView();
    }

    public void finishWizard() {
        logger.log(LogLevel.I, "finishBIGWizard()");
        // Opens the dashboard and finishes, so the wizard is not left in the back stack.
        Intent intent = new Intent(BIGWizardActivity.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    public final void logStepView() {
        logger.log(LogLevel.I, "logWizardStepView() wizardStep: " + wizardStep);

        // Steps with no case here, such as 3, 4 or 9, log no state event.
        switch (wizardStep) {
            case 0:
                EventsManager.logState("wizard_view");
                break;
            case 1:
                EventsManager.logState("wizard_step1_view");
                break;
            case 10:
                EventsManager.logState("wizard_complete_view");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.log(LogLevel.I, "onResume()");

        // A null fragment means no step fragment has been shown yet, so the intro view is logged
        // on every resume.
        if (currentFragment == null) {
            logStepView();
        } else {
            logger.log(LogLevel.D, "currentFragment.getTAG(): " + currentFragment.screenName);
            logger.log(LogLevel.D, "currentFragment.isVisible(): " + currentFragment.isVisible());
        }
        // Loading repeats on each resume until showWizard stores data; showError leaves bigWizard
        // null, so the next resume tries again.
        if (bigWizard == null) {
            showProgressDialog(-1);
            getRequestCanceller().load();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

        // Only a successful survey counts. A cancelled survey leaves the step-nine fragment
        // showing and changes nothing here.
        if (requestCode == 9100 && resultCode == Activity.RESULT_OK) {
            WizardHelper.logger.log(LogLevel.I, "DeleteWizardAction() name: ONBOARDING_SURVEY");
            // Remove the first onboarding survey action from the pending wizard actions
            ArrayList<BigWizardAction> wizardActions = WizardHelper.actions;
            // Removes from the shared list while looping, which is fine because it stops right
            // after the first match.
            if (wizardActions != null && wizardActions.size() > 0) {
                for (int i = 0; i < WizardHelper.actions.size(); i++) {
                    if (WizardHelper.actions.get(i).getName().equals("ONBOARDING_SURVEY")) {
                        WizardHelper.actions.remove(i);
                        break;
                    }
                }
            }

            boolean unlocked = false;
            // A missing intent or extra counts as not unlocked.
            if (data != null) {
                unlocked = data.getBooleanExtra("EXTRA_DAB_UNLOCKED", false);
            }
            dabUnlocked = unlocked;
            showStepTenComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled while the wizard is shown
    }

    @Override
    public void showError(String errorCode) {
        // Ends the loading state before showing the error, so the dialog does not stay over the
        // message.
        logger.log(LogLevel.E, "onGetWizardActionsError() errorCode: " + errorCode);
        hideProgressDialog();

        showRequestError(errorCode);
    }

    @Override
    public void showWizard(WizardData wizardData) {
        logger.log(LogLevel.I, "onGetWizardActions() wizardData: " + wizardData);
        hideProgressDialog();

        // Only the big-wizard part of the response is kept; its presence stops further loads in
        // onResume.
        bigWizard = wizardData.getBigWizard();
    }

    /**
     * The tour's listener; TourFragment reaches this activity through this$0.
     */
    public static class TourListener implements TourFragment.TourActions {
        /**
         * Holds the activity for TourFragment's callbacks.
         */
        public final BIGWizardActivity this$0;

        public TourListener(BIGWizardActivity activity) {
            this$0 = activity;
        }
    }

    @Override
    public void onIdle() {
        logInfo("onIdle()");
        logger.log(LogLevel.I, "onIdle()");
        // Each idle callback replays the reveal; the slide uses an absolute target, so repeated
        // runs leave the panel at rest.
        showEntryAnimation();
    }
}
