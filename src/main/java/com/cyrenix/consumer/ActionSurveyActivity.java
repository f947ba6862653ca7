/*
 * Runs a step-by-step survey for one action: it loads the action through a lazily created
 * SurveyPresenter, copies the action's survey mechanic into a local Survey, and shows one question
 * fragment at a time, either a ranking fragment or a general answer fragment. Each answer is
 * folded into the local survey and the whole survey is sent through the presenter's fetcher. The
 * SurveyView callbacks then advance, complete, skip or close the screen. currentQuestionIndex is
 * the shared cursor for the fragments, the seen-marking and the step indicator row. Launch extras
 * switch promotion, promotion-website and wizard behaviour.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.Survey;
import com.cyrenix.network.models.SurveyProgressData;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.Logger;
import app.listeners.ActionSurveyClickListener;
import app.listeners.ActionSurveySkipClickListener;
import app.listeners.ActionSurveyWhyClickListener;
import app.listeners.SurveyBackListener;
import app.listeners.SurveyNegativeListener;
import app.survey.question.BooleanCallback;
import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.ui.screens.AnswerFragment;
import app.ui.screens.RankingQuestionFragment;
import app.survey.model.SurveyAnswer;
import app.survey.SurveyPresenter;
import app.survey.SurveyView;
import app.location.EventsManager;
import app.location.PrefManager;
import app.location.WizardHelper;
import app.base.GenericDialog;

public class ActionSurveyActivity extends BTActionActivity implements SurveyView, AnswerFragment.QuestionCallback, RankingQuestionFragment.RankingNavigator {

    public TextView titleView;
    public LinearLayout stepIndicatorsLayout;
    public BottomSheetDialog actionMenuDialog;
    public TextView pointsSumView;
    public View stepIndexAnchor;
    public ConstraintLayout.LayoutParams stepIndexAnchorParams;
    public AnswerFragment questionFragment;
    public RankingQuestionFragment rankingFragment;
    public SurveyPresenter surveyController;
    public String optionUuid;
    public Action action;
    public int actionType;
    public Survey survey;
    /**
     * Index of the question on screen, or -1 before the first question and after the last one is
     * passed; showNextQuestion increments it before use.
     */
    public int currentQuestionIndex;
    public String answerType;
    /**
     * Pixel width of one step indicator, kept at -1 until the indicator row has been built;
     * showAction builds the row only while this stays negative.
     */
    public int indicatorWidth;
    public boolean surveyForPromotion;
    public boolean surveyForWizard;
    public String promotionName;
    /**
     * Set only in promotion-website mode, from the answer last submitted; showProgress and
     * showNextQuestion read it to end early or jump ahead.
     */
    public SurveyAnswer answeredQuestion;
    /**
     * Fraction of the row one indicator slot covers, 1 divided by the slot count; it maps a
     * question index to a horizontal bias.
     */
    public float indicatorScale;
    public boolean skippable = true;
    public boolean showMenuDots = true;
    public boolean showSteps = true;
    public boolean showBackButton = true;
    public boolean surveyForPromotionWebsite = false;

    /** Returns the activity's logger. */
    public static Logger loggerOf(ActionSurveyActivity activity) {
        return activity.logger;
    }

    /**
     * Static entry for the menu-dots listener; the option listeners are attached again on every
     * opening, and each option is touched only if the sheet layout contains its view.
     */
    public static void showActionMenu(ActionSurveyActivity presenter) {
        presenter.logger.log(Logger.LogLevel.I, "openActionMenu()");
        BottomSheetDialog actionMenuDialog = presenter.actionMenuDialog;
        View v = actionMenuDialog.findViewById(R.id.actionInfoOption);
        if (v != null) {
            v.setOnClickListener(new ActionSurveyWhyClickListener(presenter));
        }
        v = actionMenuDialog.findViewById(R.id.actionSkipOption);
        if (v != null) {
            v.setOnClickListener(new ActionSurveySkipClickListener(presenter));
            // The skip option is shown only when the launch extras allow skipping, which is the
            // default.
            v.setVisibility(presenter.skippable ? View.VISIBLE : View.GONE);
        }
        actionMenuDialog.show();
    }

    /** Returns the activity's logger. */
    public static Logger listenerLoggerOf(ActionSurveyActivity activity) {
        return activity.logger;
    }

    /** Returns the activity's logger. */
    public static Logger callbackLoggerOf(ActionSurveyActivity activity) {
        return activity.logger;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_survey);
        // Flags below replace their field defaults only when the key is present, so a missing key
        // keeps true for skippable, menu dots, steps and back button.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            actionType = extras.getInt("EXTRA_ACTION_TYPE", 0);
            if (extras.containsKey("EXTRA_OPTION_UUID")) {
                optionUuid = extras.getString("EXTRA_OPTION_UUID");
            }
            if (extras.containsKey("EXTRA_ACTION_SKIPPABLE")) {
                skippable = extras.getBoolean("EXTRA_ACTION_SKIPPABLE", false);
            }
            if (extras.containsKey("EXTRA_SHOW_MENU_DOTS")) {
                showMenuDots = extras.getBoolean("EXTRA_SHOW_MENU_DOTS", false);
            }
            if (extras.containsKey("EXTRA_SHOW_STEPS")) {
                showSteps = extras.getBoolean("EXTRA_SHOW_STEPS", false);
            }
            if (extras.containsKey("EXTRA_SHOW_BACK_BUTTON")) {
                showBackButton = extras.getBoolean("EXTRA_SHOW_BACK_BUTTON", false);
            }
            if (extras.containsKey("EXTRA_SURVEY_FOR_PROMOTION")) {
                surveyForPromotion = extras.getBoolean("EXTRA_SURVEY_FOR_PROMOTION", false);
            } else {
                surveyForPromotion = false;
            }
            if (extras.containsKey("EXTRA_SURVEY_FOR_PROMOTION_WEBSITE")) {
                surveyForPromotionWebsite = extras.getBoolean("EXTRA_SURVEY_FOR_PROMOTION_WEBSITE", false);
            }
            if (extras.containsKey("EXTRA_SURVEY_FOR_WIZARD")) {
                surveyForWizard = extras.getBoolean("EXTRA_SURVEY_FOR_WIZARD", false);
            }
            if (extras.containsKey("EXTRA_PROMOTION_NAME")) {
                promotionName = extras.getString("EXTRA_PROMOTION_NAME", "");
            }
        } else {
            // finish() only schedules the close; initialize() below still runs and binds the
            // views.
            finish();
        }
        initialize();
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();
        // action stays null until showAction stores it, so the survey is fetched on the first
        // resume and not fetched again on later resumes.
        if (action == null) {
            showProgressDialog(-1);
            SurveyPresenter controller = getRequestCanceller();
            controller.fetcher.loadSurvey(optionUuid);
        }
        if (surveyForPromotion) {
            EventsManager.logState("bigrewards_survey_view");
        }
    }

    @Override
    public void onBackPressed() {
        // In wizard mode back does nothing: no prompt is shown and super.onBackPressed is not
        // called. Otherwise a leave prompt appears, and its negative button goes to
        // SurveyNegativeListener.
        if (!surveyForWizard) {
            logger.log(Logger.LogLevel.I, "showQuitSurveyScreen()");
            DialogConfig config = new DialogConfig();
            config.imageResId = R.drawable.img_leave_soon;
            config.dimAmount = 0.35f;
            config.titleResId = R.string.leave_soon_title;
            config.messageResId = R.string.leave_survey_soon_message;
            config.positiveResId = R.string.button_continue_survey;
            config.negativeResId = R.string.button_leave_now;
            config.negativeListener = new SurveyNegativeListener(this);
            showPrompt(new ConfigurableDialog(config));
        }
    }

    @Override
    public void showError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onSaveSurveyError() errorCode: " + errorCode);
        hideProgressDialog();
        // A maintenance code opens the maintenance screen and skips all other handling.
        if ("ERROR_MAINTENANCE".equals(errorCode)) {
            openMaintenanceScreen();
            return;
        }
        // For promotion-website surveys the error is shown and the result is set to cancelled, but
        // the activity stays open; in every other mode the survey simply moves on to the next
        // question.
        if (surveyForPromotionWebsite) {
            showErrorMessage(R.string.error_on_the_request, 1);
            setResult(RESULT_CANCELED);
        } else {
            showNextQuestion();
        }
    }

    @Override
    public void showAction(Action action) {
        logger.log(Logger.LogLevel.I, "onGetSurvey() action: " + action);
        hideProgressDialog();
        this.action = action;
        optionUuid = action.getOptionUuid();

        // The local Survey is built field by field from the action's mechanic, so the mechanic
        // must be a Survey or the casts below throw.
        survey = new Survey();
        survey.setTitle(action.getMechanic().getTitleOrText());
        survey.setQuestions(((Survey) action.getMechanic()).getQuestions());
        survey.setAnsweredQuestions(((Survey) action.getMechanic()).getAnsweredQuestions());
        survey.setLastSavedQuestion(((Survey) action.getMechanic()).getLastSavedQuestion());
        logger.log(Logger.LogLevel.I, "processSavedAnswers()");
        // The saved position is 1-based and the cursor 0-based, and showNextQuestion increments
        // before showing; with lastSavedQuestion 3 the cursor becomes 2 and the first question
        // shown is index 3, the fourth.
        currentQuestionIndex = survey.getLastSavedQuestion() - 1;
        logger.log(Logger.LogLevel.D, new StringBuilder()
                .append("\n\nLast Saved Question: ").append(survey.getLastSavedQuestion())
                .append("\ncurrentQuestionIndex: ").append(currentQuestionIndex)
                .append("\nNumber of questions: ").append(survey.getNumberOfQuestions())
                .append("\nAnswered (or skipped) Questions: ").append(survey.getValidAnsweredQuestions())
                .append("\nQuestions missing to answer: ").append((survey.getQuestions().size() - survey.getLastSavedQuestion()))
                .toString());
        // Marks indices 0 to lastSavedQuestion inclusive as seen; with a value of 3 that is
        // indices 0 to 3, and any index outside the list is dropped by the isValidIndex check in
        // markQuestionSeen.
        for (int i = 0; i <= survey.getLastSavedQuestion(); i++) {
            markQuestionSeen(i);
        }

        logger.log(Logger.LogLevel.I, "initStepIndicators()");
        if (showSteps) {
            // The row is built once only: it must be empty, already laid out to a non-zero width,
            // and indicatorWidth must still be -1. If the layout has no width yet, no indicators
            // are built, stepIndexAnchorParams stays null and updateStepIndicator draws nothing.
            if ((survey != null) && (stepIndicatorsLayout.getChildCount() == 0) && (stepIndicatorsLayout.getWidth() > 0) && (indicatorWidth < 0) && (survey.getNumberOfQuestions() > 0)) {
                // At least five slots are reserved, so short surveys get narrower indicators that
                // do not fill the row; with 3 questions there are still 5 slots.
                int elements = Math.max(survey.getNumberOfQuestions(), 5);
                // Each slot loses a small margin on both sides; for a 1000 px row, a 4 px margin
                // and 5 slots this gives (1000 - 4*10) / 5 = 192 px, and indicatorScale becomes
                // 0.2.
                indicatorWidth = (stepIndicatorsLayout.getWidth() - getConfigValue(R.dimen.margin_xsmall) * (elements * 2)) / elements;
                indicatorScale = 1f / (float) elements;
                for (int i = 0; i < survey.getNumberOfQuestions(); i++) {
                    View indicator = LayoutInflater.from(this).inflate(R.layout.element_indicator_view, stepIndicatorsLayout, false);
                    indicator.setBackgroundResource(R.drawable.round_rect_6dp);
                    indicator.getLayoutParams().width = indicatorWidth;
                    stepIndicatorsLayout.addView(indicator);
                }
                // The anchor params are stored only after the indicators exist, and
                // updateStepIndicator uses them as its sign that the row is ready.
                stepIndexAnchor = findViewById(R.id.viewStepIndexAnchor);
                stepIndexAnchorParams = (ConstraintLayout.LayoutParams) stepIndexAnchor.getLayoutParams();
                updateStepIndicator();
                findViewById(R.id.imageViewStepIndex).setVisibility(View.VISIBLE);
                pointsSumView.setVisibility(View.VISIBLE);
            }
        } else {
            // With steps hidden, the row gets a wide top margin in place of the indicators.
            ConstraintLayout.LayoutParams margins = (ConstraintLayout.LayoutParams) stepIndicatorsLayout.getLayoutParams();
            int topMargin = getConfigValue(R.dimen.margin_wide);
            margins.topMargin = topMargin;
            stepIndicatorsLayout.setLayoutParams(margins);
        }

        logger.log(Logger.LogLevel.I, "populateViews()");
        titleView.setText(survey.getTitle());

        String pointsValue = BTUtils.formatDecimal(action.getReward());
        ((TextView) findViewById(R.id.textViewPointsValue)).setText(pointsValue);
        findViewById(R.id.actionReward).setVisibility(View.VISIBLE);
        // Moves the cursor from lastSavedQuestion - 1 to the first question to show, or completes
        // or starts the survey if none remain.
        showNextQuestion();
        // Wizard analytics record the resume position only when the survey reopens past its first
        // question.
        if (surveyForWizard && currentQuestionIndex > 0) {
            logWizardLastQuestion(currentQuestionIndex);
        }
    }

    @Override
    public SurveyPresenter getRequestCanceller() {
        // One presenter per activity, created on first use, so every request goes through the same
        // instance.
        if (surveyController == null) {
            surveyController = new SurveyPresenter(this);
        }
        return surveyController;
    }

    @Override
    public void showProgress(SurveyProgressData surveyProgressData) {
        logger.log(Logger.LogLevel.I, "onSaveSurvey()");
        hideProgressDialog();
        // Wizard analytics log the 1-based number of the question just saved, before the cursor
        // moves.
        if (surveyForWizard) logWizardLastQuestion(currentQuestionIndex + 1);
        logger.log(Logger.LogLevel.D, "PWA data.getAbleToContinue() " + surveyProgressData.getAbleToContinue());
        // A promotion-website survey completes as soon as the server says it cannot continue or
        // the answer's required check holds; otherwise the next question is shown.
        if (surveyForPromotionWebsite && answeredQuestion != null && (!surveyProgressData.getAbleToContinue() || answeredQuestion.notNull(answeredQuestion.required))) {
            logger.log(Logger.LogLevel.D, "Finish survey");
            respondSurvey();
        } else {
            showNextQuestion();
        }
    }

    @Override
    public void showReward(RewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onRespondSurveySuccess() rewardData: " + rewardData);
        hideProgressDialog();
        final Intent result = new Intent();
        // The result carries the unlock flag plus every extra the activity was launched with, so
        // the caller gets back the keys it sent.
        result.putExtra("EXTRA_DAB_UNLOCKED", rewardData.getDABUnlocked());
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        setResult(RESULT_OK, result);
        // With a reward the close waits for the animation callback and happens only when it
        // reports true; without a reward the activity closes at once. Wizard mode also marks the
        // wizard done.
        if (rewardData.hasReward()) {
            showRewardAnimationNoDab(rewardData.getRewardAmount(), rewardData.getBadgeData(), true, new BooleanCallback() {
                @Override
                public void onToggled(boolean value) {
                    if (value) {
                        if (surveyForWizard) {
                            finishWizard();
                        } else {
                            finish();
                        }
                    }
                }
            });
        } else {
            if (surveyForWizard) {
                finishWizard();
            } else {
                finish();
            }
        }
    }

    @Override
    public void showFailure(String errorCode) {
        logger.log(Logger.LogLevel.E, "onSkipActionError() errorCode: " + errorCode);
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_skip_action);
    }

    @Override
    public void setLoading(boolean skipped) {
        logger.log(Logger.LogLevel.I, "onSkipAction() skipped: " + skipped);
        EventsManager.logEvent("action_skip");
        hideProgressDialog();
        // RESULT_OK is set whether or not the skip took effect; only a completed skip shows the
        // message dialog.
        setResult(RESULT_OK);
        if (skipped) {
            final GenericDialog dialog = new GenericDialog(this);
            // The dialog cannot be cancelled, so the activity closes only through its OK button.
            dialog.setCancelable(false);
            dialog.messageText = getString(R.string.skip_message);
            dialog.setPositiveButtonRes(R.string.button_ok);
            dialog.positiveListener = new GenericDialog.PositiveListener() {
                @Override
                public void onConfirmed() {
                    dialog.dismiss();
                    if (surveyForWizard) {
                        finishWizard();
                    } else {
                        finish();
                    }
                }
            };
            dialog.show(getSupportFragmentManager(), "skipMessageDialog");
        }
    }

    @Override
    public void onSkip() {
        logger.log(Logger.LogLevel.I, "onQuestionSkipped()");
        showNextQuestion();
    }

    @Override
    public void onPrevious() {
        logger.log(Logger.LogLevel.I, "onQuestionSkipped()");
        showPreviousQuestion();
    }

    @Override
    public void submitResponse(SurveyAnswer surveyAnswer) {
        logger.log(Logger.LogLevel.I, "onQuestionAnswered() answeredQuestion: " + surveyAnswer);
        // The answer is kept only in promotion-website mode, where it steers the early finish and
        // the jump in showNextQuestion.
        if (surveyForPromotionWebsite) answeredQuestion = surveyAnswer;
        if (surveyForPromotion) {
            // Analytics number questions from 1, so a cursor of 0 is sent as question 1, with the
            // campaign name added only when it is not blank.
            logger.log(Logger.LogLevel.I, "logSurveyContinue() question: " + (currentQuestionIndex + 1));
            Bundle bundle = new Bundle();
            bundle.putInt("survey_question", currentQuestionIndex + 1);
            if (BTUtils.isNotBlank(promotionName)) {
                logger.log(Logger.LogLevel.D, "promotionName: " + promotionName);
                bundle.putString("campaign", promotionName);
            }

            EventsManager.logEventWithBundle("bigrewards_survey_continue", bundle);
        }
        // The answer is merged into the local survey first, and then the whole survey is sent, not
        // the single answer.
        survey.updateAnsweredQuestion(surveyAnswer);
        logger.log(Logger.LogLevel.I, "saveSurvey()");
        showProgressDialog(-1);
        SurveyPresenter controller = getRequestCanceller();
        controller.fetcher.submitSurvey(action.getOptionUuid(), survey);
    }

    @Override
    public void showWarning(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetSurveyError() errorCode: " + errorCode);
        hideProgressDialog();
        // An expired action shows a message and closes; every other code goes to the shared
        // request-error handling.
        if (errorCode.equals("INVALID_EXPIRATION")) {
            showErrorMessage(R.string.error_action_expired, 1);
            finish();
            return;
        }
        showRequestError(errorCode);
    }

    @Override
    public void showSurveyError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onRespondSurveyError() errorCode: " + errorCode);
        // Re-enables the continue button of the fragment type now shown, so the user can try to
        // submit again after the failure.
        if (answerType.equals("ranking")) {
            if ((rankingFragment != null) && (rankingFragment.continueButton != null)) {
                rankingFragment.continueButton.setEnabled(true);
            }
        } else {
            if ((questionFragment != null) && (questionFragment.continueButton != null)) {
                questionFragment.continueButton.setEnabled(true);
            }
        }
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_complete_action);
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        // Sentinels: -1 for width marks the row as not built, and -1 for the cursor makes the
        // first showNextQuestion land on index 0.
        indicatorWidth = -1;
        currentQuestionIndex = -1;
        answerType = "";
        questionFragment = null;
        rankingFragment = null;
        initializeType();

        findViewById(R.id.menuDots).setOnClickListener(new ActionSurveyClickListener(this));
        titleView = (TextView) findViewById(R.id.textViewSurveyTitle);
        stepIndicatorsLayout = (LinearLayout) findViewById(R.id.layoutStepIndicators);
        pointsSumView = (TextView) findViewById(R.id.textViewPointsSum);
        findViewById(R.id.imageViewBack).setOnClickListener(new SurveyBackListener(this));
        // INVISIBLE, not GONE, keeps the back button's space in the layout when it is hidden.
        findViewById(R.id.imageViewBack).setVisibility(showBackButton ? View.VISIBLE : View.INVISIBLE);
        actionMenuDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        actionMenuDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_action_layout, null));
    }

    private void initializeType() {
        logger.log(Logger.LogLevel.I, "initializeType() actionType: " + actionType);
        // The menu dots are hidden for action type 3 or when the launch extras turn them off.
        if (actionType == 3 || !showMenuDots) {
            findViewById(R.id.menuDots).setVisibility(View.GONE);
        }
    }

    public final void showNextQuestion() {
        logger.log(Logger.LogLevel.I, "showNextQuestion()");
        currentQuestionIndex++;
        // In promotion-website mode, when the last answer gives a positive count value, the cursor
        // steps forward until a question id equals that value; if none matches, it runs past the
        // end and the survey ends below.
        if (surveyForPromotionWebsite && answeredQuestion != null && answeredQuestion.notNull(answeredQuestion.count) > 0) {
            while (survey.hasQuestions() && currentQuestionIndex < survey.getQuestions().size() && !(survey.getQuestion(currentQuestionIndex).getQuestionId().equals(answeredQuestion.notNull(answeredQuestion.count)))) {
                currentQuestionIndex++;
            }
        }
        logger.log(Logger.LogLevel.D, "currentQuestionIndex: " + currentQuestionIndex + " survey.hasQuestions() " + survey.hasQuestions());
        // Both old fragments are removed before the new one is added, and the question is marked
        // seen before the indicator row is recoloured, so it shows as seen.
        if (currentQuestionIndex < survey.getQuestions().size()) {
            removeFragmentWithAnimation(rankingFragment, false);
            removeFragmentWithAnimation(questionFragment, false);
            markQuestionSeen(currentQuestionIndex);
            showQuestionFragment();
            updateStepIndicator();
        } else {
            // Past the last question: the cursor goes back to -1, and the survey is completed if
            // any answer holds content, or otherwise the start request is sent.
            currentQuestionIndex = -1;
            boolean saveSurvey = false;
            for (SurveyAnswer answered : survey.getAnsweredQuestions()) {
                if (answered.hasAnswers()) {
                    saveSurvey = true;
                    break;
                }
            }
            if (saveSurvey) {
                respondSurvey();
            } else {
                showProgressDialog(-1);
                SurveyPresenter controller = getRequestCanceller();
                controller.fetcher.startSurvey(optionUuid);
            }
        }
    }

    private void showPreviousQuestion() {
        logger.log(Logger.LogLevel.I, "showPreviousQuestion()");
        // Does nothing on the first question; stepping back does not mark the question seen,
        // because it already was.
        if (currentQuestionIndex > 0) {
            currentQuestionIndex--;
            updateStepIndicator();
            removeFragmentWithAnimation(rankingFragment, false);
            removeFragmentWithAnimation(questionFragment, false);
            showQuestionFragment();
        }
    }

    public final void showQuestionFragment() {
        logger.log(Logger.LogLevel.I, "showQuestionFragment()");
        // answerType is stored here so showSurveyError can tell which fragment's continue button
        // to re-enable.
        answerType = survey.getQuestion(currentQuestionIndex).getAnswerType();
        if ("ranking".equals(answerType)) {
            rankingFragment = RankingQuestionFragment.newInstance(survey.getQuestion(currentQuestionIndex));
            rankingFragment.screenName = "RankingQuestionFragment";
            rankingFragment.listener = this;
            rankingFragment.response = survey.getAnswer(currentQuestionIndex);
            rankingFragment.skippable = true;
            // Both fragment types get the skippable flag to turn their navigation on or off, while
            // their own skippable and navigable flags are always true.
            rankingFragment.showNavigation = skippable;
            replaceFragment(R.id.fragmentContainer, rankingFragment, false);
        } else {
            questionFragment = AnswerFragment.newInstance(survey.getQuestion(currentQuestionIndex));
            questionFragment.screenName = "QuestionFragment";
            questionFragment.callback = this;
            questionFragment.savedAnswer = survey.getAnswer(currentQuestionIndex);
            questionFragment.navigable = true;
            questionFragment.navigationEnabled = skippable;
            replaceFragment(R.id.fragmentContainer, questionFragment, false);
        }
    }

    public final void updateStepIndicator() {
        logger.log(Logger.LogLevel.I, "updateStepIndicator() currentQuestionIndex: " + currentQuestionIndex + " answeredQuestions: " + survey.getAnsweredQuestions().size());
        // Runs only after showAction has built the row, and walks the indicator views, not the
        // questions, so it covers one view per question.
        if (showSteps && stepIndexAnchorParams != null) {
            for (int i = 0; i < stepIndicatorsLayout.getChildCount(); i++) {
                int colorId = R.color.blue_disabled;
                // Colour order: answered first, then seen or skipped, then disabled.
                if (survey.getAnswer(i).hasAnswers()) {
                    colorId = R.color.color_accent;
                } else if (survey.getQuestion(i).hasBeenSeenOrSkipped()) {
                    colorId = R.color.question_seen_or_skipped;
                }
                stepIndicatorsLayout.getChildAt(i).setBackgroundTintList(
                        ColorStateList.valueOf(ContextCompat.getColor(this, colorId)));
            }
            // Centers the step marker over the current indicator
            stepIndexAnchorParams.horizontalBias = (float) ((currentQuestionIndex + 0.5) * indicatorScale);
            // With indicatorScale 0.2 and the cursor at 1, the bias is (1 + 0.5) * 0.2 = 0.3, the
            // centre of the second slot.
            stepIndexAnchor.setLayoutParams(stepIndexAnchorParams);
            // The running points figure is the reward shared equally across questions, times the
            // valid answers; a reward of 100 over 5 questions with 2 valid answers shows 40.
            pointsSumView.setText(BTUtils.formatDecimal(action.getReward().doubleValue() / survey.getNumberOfQuestions() * (double) survey.getValidAnsweredQuestions()));
        }
    }

    public final void markQuestionSeen(int questionIndex) {
        if (BTUtils.isValidIndex(survey.getQuestions(), questionIndex)) {
            survey.getQuestion(questionIndex).markAsSeenOrSkipped();
        }
    }

    public final void respondSurvey() {
        logger.log(Logger.LogLevel.I, "respondSurvey()");
        // Completion sends the whole local survey under the action's option UUID, with the
        // progress dialog shown until a callback hides it.
        showProgressDialog(-1);
        SurveyPresenter controller = getRequestCanceller();
        controller.fetcher.completeSurvey(action.getOptionUuid(), survey);
    }

    public final void finishWizard() {
        logger.log(Logger.LogLevel.I, "validateWizard()");
        // The wizard flag is cleared in memory and its completion is saved in preferences before
        // closing, so both the running app and later launches see it done.
        WizardHelper.wizardEnabled = false;
        PrefManager.put("new_wizard_completed", Boolean.TRUE);
        finish();
    }

    public final void logWizardLastQuestion(int wizardStep) {
        logger.log(Logger.LogLevel.I, "logWizardLastQuestion() step: " + wizardStep);
        // The step is passed through unchanged, and each caller decides whether it is 0- or
        // 1-based.
        Bundle bundle = new Bundle();
        bundle.putInt("step", wizardStep);
        EventsManager.logEventWithBundle("wizard_lastquestion", bundle);
    }

    @Override
    public void onQuestionError() {
        finish();
    }

    @Override
    public void onInfo(String url) {
        logger.log(Logger.LogLevel.I, "onImageError() url: " + url);
        // The image error is reported with this class, the method name, the URL and the option
        // UUID, and then the survey closes after a message.
        Bundle bundle = new Bundle();
        bundle.putString("class", "ActionSurveyActivity");
        bundle.putString("method", "onImageError");
        bundle.putString("url", url);
        bundle.putString("option_uuid", optionUuid);
        EventsManager.logErrorToSentry("Image Error", bundle, null);
        showErrorMessage(R.string.error_on_the_request, 1);
        finish();
    }
}
