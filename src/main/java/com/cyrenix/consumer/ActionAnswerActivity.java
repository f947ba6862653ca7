/*
 * Loads one reward action by its option UUID, shows its reward and a question fragment, submits
 * the answer, and finishes with a result for the caller. The UUID comes from the launching intent.
 * onResume asks the presenter to load the action while the action field is still null.
 * onActionReceived stores it and chooses a ranking or standard answer fragment, and that fragment
 * calls back into submitResponse. A successful submit sets RESULT_OK with a flag for whether
 * something was unlocked, then finishes, after the reward animation when there is a reward. A
 * bottom-sheet menu offers an info option and a skip option; the skip outcome arrives in
 * setLoading or onClaimError.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.GenericDialog;
import app.location.EventsManager;
import app.listeners.ActionAnswerBackClickListener;
import app.listeners.ActionAnswerClickListener;
import app.listeners.ActionSkipClickListener;
import app.listeners.ActionWhyDialogListener;
import app.survey.model.SurveyAnswer;
import app.rewards.actions.ActionPresenter;
import app.rewards.actions.ActionView;
import app.survey.question.BooleanCallback;
import app.ui.screens.AnswerFragment;
import app.ui.screens.RankingQuestionFragment;
import app.util.Logger;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.Question;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ActionAnswerActivity extends BTActionActivity implements ActionView, AnswerFragment.QuestionCallback, RankingQuestionFragment.RankingNavigator
{
    public String optionUuid;
    /**
     * Read from the intent, defaulting to 0; the value 3 hides the menu button in initialize.
     */
    public int actionType;
    /**
     * Null until onActionReceived runs; onResume uses null to decide that the action still has to
     * be loaded.
     */
    public Action action;
    public AnswerFragment questionFragment;
    public RankingQuestionFragment rankingFragment;
    public ActionPresenter actionPresenter;

    /**
     * Inflated once in initialize; openActionMenu2 binds its option listeners each time the menu
     * is opened.
     */
    public BottomSheetDialog actionMenuDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_answer);

        handleIntent(getIntent());
        initialize();
    }

    @Override
    public void onResume()
    {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();

        if (action == null)
        {
            showProgressDialog(-1);

            // Called on every resume until an action arrives, so returning to the screen after a
            // failed load retries it.
            getRequestCanceller().requester.loadActions(optionUuid);
        }
    }

    private void handleIntent(Intent intent)
    {
        logger.log(Logger.LogLevel.I, "handleIntent()");

        Bundle bundle = intent.getExtras();

        if (bundle == null || !bundle.containsKey("EXTRA_OPTION_UUID"))
        {
            // finish() only schedules closing, so onCreate still goes on to call initialize.
            finish();
        }
        else
        {
            optionUuid = bundle.getString("EXTRA_OPTION_UUID");
            actionType = bundle.getInt("EXTRA_ACTION_TYPE", 0);
        }
    }

    private void initialize()
    {
        logger.log(Logger.LogLevel.I, "initialize()");

        logger.log(Logger.LogLevel.I, "initializeType() actionType: " + actionType);

        // Hidden because the menu is not offered for this action type, even though the listener
        // below is still attached.
        if (actionType == 3)
            findViewById(R.id.menuDots).setVisibility(View.GONE);

        findViewById(R.id.menuDots).setOnClickListener(new ActionAnswerClickListener(this));
        findViewById(R.id.imageViewBack).setOnClickListener(new ActionAnswerBackClickListener(this));

        actionMenuDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        // Inflated without a parent; the bottom sheet becomes the container once setContentView is
        // called.
        actionMenuDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_action_layout, null));

    }

    @Override
    public ActionPresenter getRequestCanceller()
    {
        if (actionPresenter == null)
            actionPresenter = new ActionPresenter(this);

        return actionPresenter;
    }

    // -----------------------------------------------------------------------------
    // Section: Action Callbacks
    // -----------------------------------------------------------------------------

    // (0) Load Action
    @Override
    public void onActionReceived(Action action)
    {
        // Runs when the load succeeds. It records the action, shows the formatted reward, and adds
        // exactly one question fragment.
        logger.log(Logger.LogLevel.I, "onQuestion() action: " + action);

        hideProgressDialog();

        this.action = action;
        // The stored UUID is replaced with the one the server returned, so later error reports use
        // the loaded action's UUID.
        optionUuid = action.getOptionUuid();

        String actionPoints = BTUtils.formatDecimal(this.action.getReward());

        TextView textViewPointsValue = findViewById(R.id.textViewPointsValue);
        textViewPointsValue.setText(actionPoints);
        findViewById(R.id.actionReward).setVisibility(View.VISIBLE);


        String questionType = this.action.getActionContent().getAnswerType();
        logger.log(Logger.LogLevel.I, "showQuestionFragment() questionType: " + questionType);
        // Matching on the constant avoids a null pointer when the answer type is missing; null and
        // every other type use the standard AnswerFragment.
        if("ranking".equals(questionType))
        {
            // The null check keeps a repeated callback from adding a second copy of the fragment.
            if (rankingFragment == null)
            {
                rankingFragment = RankingQuestionFragment.newInstance((Question)this.action.getMechanic());
                rankingFragment.screenName = "RankingQuestionFragment";
                rankingFragment.listener = this;

                replaceFragment(R.id.fragmentContainer, rankingFragment, false);
            }
        }
        else
        {
            if (questionFragment == null)
            {

                questionFragment = AnswerFragment.newInstance((Question)this.action.getMechanic());
                questionFragment.screenName = "QuestionFragment";
                questionFragment.callback = this;

                replaceFragment(R.id.fragmentContainer, questionFragment, false);
            }
        }
    }

    @Override
    public void onFetchError(String errorCode)
    {
        logger.log(Logger.LogLevel.E, "onQuestionError() errorCode: " + errorCode);

        hideProgressDialog();

        // An expired action cannot be answered, so the error is shown and the screen closes. Other
        // codes leave the user on the screen.
        if (errorCode.equals("INVALID_EXPIRATION"))
        {
            showErrorMessage(R.string.error_action_expired, 1);
            finish();
        }
        else
        {
            showRequestError(errorCode);
        }
    }


    // (1) Submit Answer
    @Override
    public void submitResponse(SurveyAnswer answeredQuestion)
    {
        logger.log(Logger.LogLevel.I, "onQuestionAnswered() answeredQuestion: " + answeredQuestion);

        showProgressDialog(-1);

        // Uses the UUID of the loaded action. The result arrives in onRewardReceived or
        // onSubmitError.
        getRequestCanceller().requester.submitAction(action.getOptionUuid(), answeredQuestion);
    }

    @Override
    public void onRewardReceived(RewardData rewardData)
    {
        logger.log(Logger.LogLevel.I, "onRespondQuestionSuccess() rewardData: " + rewardData);

        hideProgressDialog();

        Intent intent = new Intent();
        intent.putExtra("EXTRA_DAB_UNLOCKED", rewardData.getDABUnlocked());
        // The result is set before any finish() path, so the caller gets RESULT_OK and the
        // unlocked flag whether or not the animation plays.
        setResult(Activity.RESULT_OK, intent);

        // Show the reward animation
        if (rewardData.hasReward())
        {
            showRewardAnimationNoDab(rewardData.getRewardAmount(), rewardData.getBadgeData(), true,
                    new BooleanCallback() {
                        @Override
                        public void onToggled(boolean value)
                        {
                            // The activity stays open when the animation callback reports false.
                            if (value) finish();
                        }
            });
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onSubmitError(String errorCode)
    {
        logger.log(Logger.LogLevel.E, "onRespondQuestionError() errorCode: " + errorCode);
        // The fragment presumably disabled its continue button when the answer was sent, so it is
        // re-enabled here to allow another try. AnswerFragment is checked first.
        if (questionFragment != null)
        {
            if (questionFragment.continueButton != null)
                questionFragment.continueButton.setEnabled(true);
        }
        else if (rankingFragment != null)
        {
            if (rankingFragment.continueButton != null)
                rankingFragment.continueButton.setEnabled(true);
        }

        hideProgressDialog();

        // The string resource is passed to handleErrorCode as the message for completing an
        // action.
        handleErrorCode(errorCode, R.string.error_complete_action);
    }


    // (2) Skip Action

    @Override
    public void onClaimError(String errorCode)
    {
        logger.log(Logger.LogLevel.E, "onSkipActionError() errorCode: " + errorCode);

        hideProgressDialog();

        // Same handling as a submit failure, but with the skip-specific message resource.
        handleErrorCode(errorCode, R.string.error_skip_action);
    }

    @Override
    public void setLoading(boolean success)
    {
        logger.log(Logger.LogLevel.I, "onSkipAction(): " + success);
        // The skip event is logged whether or not the skip succeeded.
        EventsManager.logEvent("action_skip");

        hideProgressDialog();

        // On failure only the progress dialog is hidden and the user stays on the action.
        if (success)
        {
            final GenericDialog dialog = new GenericDialog(this);
            // The dialog cannot be dismissed by tapping outside it, so the screen closes only
            // after OK is pressed.
            dialog.setCancelable(false);
            dialog.messageText = getString(R.string.skip_message);
            dialog.setPositiveButtonRes(R.string.button_ok);
            dialog.positiveListener = new GenericDialog.PositiveListener() {
                @Override
                public void onConfirmed()
                {
                    dialog.dismiss();
                    finish();
                }
            };

            // Show the dialog...
            dialog.show(getSupportFragmentManager(), "skipMessageDialog");
        }
    }

     // -----------------------------------------------------------------------------
    // Section: Action Menu Card Callbacks
    // -----------------------------------------------------------------------------

    public static void openActionMenu2(ActionAnswerActivity activity)
    {
        // Static helper that takes the activity explicitly. findViewById may return null for a
        // missing option view, so each option is null-checked before use.
        activity.logger.log(Logger.LogLevel.I, "openActionMenu()");
        // Set actions to the buttons

        View actionInfoOption = activity.actionMenuDialog.findViewById(R.id.actionInfoOption);
        if (actionInfoOption != null)
        {
            actionInfoOption.setOnClickListener(new ActionWhyDialogListener(activity));
        }
        View actionSkipOption = activity.actionMenuDialog.findViewById(R.id.actionSkipOption);
        if (actionSkipOption != null)
        {
            // Skip is hidden for conflict-resolution actions. It stays visible while the action
            // has not loaded yet, because of the null check.
            if (activity.action != null && (activity.action.getMechanicName().equals("conflict-resolution")))
            {
                actionSkipOption.setVisibility(View.GONE);
            }
            else
            {
                actionSkipOption.setVisibility(View.VISIBLE);
                actionSkipOption.setOnClickListener(new ActionSkipClickListener(activity));
            }

        }

        activity.actionMenuDialog.show();
    }

    @Override
    public void onPrevious()
    {
        // Navigation back from a ranking question is logged but otherwise ignored here.
        logger.log(Logger.LogLevel.I, "onQuestionPrevious()");


    }

    @Override
    public void onSkip()
    {
        logger.log(Logger.LogLevel.I, "onQuestionSkipped()");

    }

    @Override
    public void onQuestionError()
    {
        // A question that cannot be shown ends the screen without setting a result.
        finish();
    }

    @Override
    public void onInfo(String url)
    {
        // The url is treated as an image that failed to load. It is reported to Sentry with the
        // option UUID, then an error is shown and the screen closes.
        logger.log(Logger.LogLevel.I, "onImageError() url: " + url);

        Bundle params = new Bundle();
        params.putString("class", "ActionAnswerActivity");
        params.putString("method", "onImageError");
        params.putString("url", url);
        params.putString("option_uuid", optionUuid);
        EventsManager.logErrorToSentry("Image Error", params, null);

        showErrorMessage(R.string.error_on_the_request, 1);
        finish();
    }


}
