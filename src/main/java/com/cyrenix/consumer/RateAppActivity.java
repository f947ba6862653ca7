/*
 * A rate-the-app flow on one screen that swaps texts and click handlers on the same views as the
 * user answers. screenState records where back should lead: DIALOG returns to the first question,
 * DIALOG_NOT_REALLY returns to the not-really screen, and DEFAULT closes the activity. Each answer
 * logs an EventsManager event through the static log helpers. onRefresh and onMessageError are the
 * MessageListener callbacks; success shows the thanks screen, and failure shows maintenance or an
 * error. getRequestCanceller lazily supplies the ForwardPresenter bound to this listener.
 */
package com.cyrenix.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.derived.BTActionActivity;

import app.location.EventsManager;
import app.listeners.RateAppClickListener;
import app.listeners.RateAppCloseClickListener;
import app.listeners.RateAppCloseListener;
import app.listeners.RateAppClickListener3;
import app.listeners.RateAppClickListener2;
import app.listeners.RateAppSubmitClickListener;
import app.listeners.RateAppSubmitListener;
import app.listeners.RateAppTextWatcher;
import app.presenter.delegate.ForwardPresenter;
import app.presenter.delegate.MessageListener;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class RateAppActivity extends BTActionActivity implements MessageListener {
    
    public enum ScreenState {
        DEFAULT,
        DIALOG,
        DIALOG_NOT_REALLY
        }

    /**
     * Field initialisers run in declaration order, so this is set before marketUrl and webUrl
     * embed it. Moving it below them would put "null" into both URLs.
     */
    public String appPackage = "com.cyrenix.consumer";
    public Button negativeButton;
    public Button positiveButton;
    public EditText promptInput;
    public TextView promptTitleText;
    /**
     * Starts at DEFAULT so back on the first question closes the activity.
     */
    public RateAppActivity.ScreenState screenState = RateAppActivity.ScreenState.DEFAULT;
    public View backgroundView;
    public ImageView backImage;
    public ImageView rateImage;
    public View thanksView;
    public TextView titleText;
    public TextView messageText;
    /**
     * Store app URL and its web counterpart, both built from appPackage.
     */
    public String marketUrl = "market://details?id=" + this.appPackage;
    public String webUrl = "https://play.google.com/store/apps/details?id=" + this.appPackage;

    /**
     * First question. Back closes the activity, yes logs and moves to the like screen, and not
     * really logs and moves to the not-really screen. Every button handler is replaced, so
     * leftovers from earlier screens do not stay attached.
     */
    public final void setDialogScreen() {
        logger.log(Logger.LogLevel.I, "setDialogScreen()");
        this.screenState = RateAppActivity.ScreenState.DEFAULT;
        titleText.setText(R.string.rate_enjoy_title);
        messageText.setText(R.string.rate_enjoy_message);
        backImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                RateAppActivity activity = RateAppActivity.this;
                activity.finish();
            }
        });
        positiveButton.setText(R.string.button_yes);
        positiveButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                RateAppActivity.logEnjoyingAppYes(RateAppActivity.this);
                RateAppActivity.this.setDialogYesScreen();
            }
        });
        negativeButton.setText(R.string.button_not_really);
        negativeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                RateAppActivity.logNotEnjoyingApp(RateAppActivity.this);
                RateAppActivity.this.setDialogNotReallyScreen();
            }
        });
    }

    /**
     * Sets DIALOG so back returns to the first question. It re-enables the positive button because
     * the feedback-input screen disables it, and coming back from there lands here.
     */
    public final void setDialogNotReallyScreen() {
        logger.log(Logger.LogLevel.I, "setDialogNotReallyScreen()");
        this.screenState = RateAppActivity.ScreenState.DIALOG;
        titleText.setText(R.string.rate_not_really_title);
        messageText.setText(R.string.rate_not_really_message);
        positiveButton.setEnabled(true);
        backImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                RateAppActivity.openDialogScreen(RateAppActivity.this);
            }
        });
        positiveButton.setText(R.string.button_ok_sure);
        positiveButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                RateAppActivity.logFeedbackYes(RateAppActivity.this);
                RateAppActivity.this.setDialogDoNotLikeItScreen();
            }
        });
        negativeButton.setText(R.string.button_no_thanks);
        negativeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                RateAppActivity.logFeedbackNo(RateAppActivity.this);
                RateAppActivity activity = RateAppActivity.this;
                activity.finish();
            }
        });
    }

    /**
     * Feedback-input screen: shows the prompt and hides the negative button. The positive button
     * starts disabled and becomes Submit. State DIALOG_NOT_REALLY makes back return to the
     * not-really screen.
     */
    private void setDialogDoNotLikeItScreen() {
        logger.log(Logger.LogLevel.I, "setDialogDoNotLikeItScreen()");
        enableItemsDialogDoNotLikeItScreen();
        positiveButton.setEnabled(false);
        screenState = RateAppActivity.ScreenState.DIALOG_NOT_REALLY;
        titleText.setText(R.string.rate_do_not_like_title);
        this.messageText.setText(R.string.rate_do_not_like_message);
        this.promptTitleText.setText(R.string.rate_do_not_like_box_title);
        promptInput.addTextChangedListener(new RateAppTextWatcher(this));
        backImage.setOnClickListener(new RateAppSubmitClickListener(this));
        this.positiveButton.setText(R.string.button_submit);
        positiveButton.setOnClickListener(new RateAppSubmitListener(this));
    }

    /**
     * Shown after answering yes. DIALOG makes back return to the first question.
     */
    private void setDialogYesScreen() {
        logger.log(Logger.LogLevel.I, "setDialogYesScreen()");
        screenState = RateAppActivity.ScreenState.DIALOG;
        titleText.setText(R.string.rate_like_title);
        messageText.setText(R.string.rate_like_message);
        backImage.setOnClickListener(new RateAppClickListener(this));
        positiveButton.setText(R.string.button_ok_sure);
        positiveButton.setOnClickListener(new RateAppClickListener2(this));
        negativeButton.setText(R.string.button_no_thanks);
        negativeButton.setOnClickListener(new RateAppClickListener3(this));
    }

    /**
     * Shown once the feedback reply succeeds. DEFAULT makes back close the activity.
     */
    private void setThanksFeedBackScreen() {
        logger.log(Logger.LogLevel.I, "setThanksFeedBackScreen()");
        screenState = RateAppActivity.ScreenState.DEFAULT;
        enableItemsThanksFeedBackScreen();
        titleText.setText(R.string.rate_thanks_feedback_title);
        messageText.setText(R.string.rate_thanks_feedback_message);
        backImage.setOnClickListener(new RateAppCloseListener(this));
        positiveButton.setText(R.string.button_back_dashboard);
        positiveButton.setOnClickListener(new RateAppCloseClickListener(this));
    }

    /**
     * INVISIBLE keeps the negative button's space in the layout, while the prompt views become
     * visible.
     */
    void enableItemsDialogDoNotLikeItScreen() {
        logger.log(Logger.LogLevel.I, "enableItemsDialogDoNotLikeItScreen()");
        promptTitleText.setVisibility(View.VISIBLE);
        promptInput.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes the feedback-input layout. GONE removes the prompt views from the layout, and the
     * negative button is shown again.
     */
    public final void disableItemsDialogDoNotLikeItScreen() {
        logger.log(Logger.LogLevel.I, "disableItemsDialogDoNotLikeItScreen()");
        promptTitleText.setVisibility(View.GONE);
        promptInput.setVisibility(View.GONE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the decorative background, the image, the prompt and the negative button, leaving the
     * thanks image. Nothing here restores them; leaving this screen closes the activity.
     */
    void enableItemsThanksFeedBackScreen() {
        logger.log(Logger.LogLevel.I, "enableItemsThanksFeedBackScreen()");
        thanksView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.INVISIBLE);
        rateImage.setVisibility(View.INVISIBLE);
        promptTitleText.setVisibility(View.GONE);
        promptInput.setVisibility(View.GONE);
        negativeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app);
        logger.log(Logger.LogLevel.I, "initialize()");
        // Every view must be bound before setDialogScreen, which sets texts and listeners on them.
        backImage = (ImageView) findViewById(R.id.imageViewBack);
        titleText = (TextView) findViewById(R.id.textViewRateAppTitle);
        messageText = (TextView) findViewById(R.id.textViewPromptMessage);
        promptTitleText = (TextView) findViewById(R.id.textViewPromptTitleMessageBox);
        promptInput = findViewById(R.id.textViewPromptMessageBox);
        thanksView = findViewById(R.id.imageViewRateAppThanks);
        backgroundView = findViewById(R.id.viewViewBackground);
        rateImage = findViewById(R.id.rateAppImage);
        positiveButton = findViewById(R.id.buttonPositive);
        negativeButton = findViewById(R.id.buttonNegative);
        setDialogScreen();
    }

    /**
     * Success reply: hides the progress dialog and switches to the thanks screen.
     */
    @Override
    public void onRefresh() {
        logger.log(Logger.LogLevel.I, "onRateAppFeedbackResponse()");
        hideProgressDialog();
        setThanksFeedBackScreen();
    }

    @Override
    public void onMessageError(String errorCode) {
        logger.log(Logger.LogLevel.I, "onRateAppFeedbackError() errorCode: " + errorCode);
        hideProgressDialog();
        // Maintenance keeps this activity open behind the maintenance screen; any other code shows
        // the error and then closes the activity.
        if (errorCode.equals("ERROR_MAINTENANCE")) {
            openMaintenanceScreen();
            return;
        }
        showRequestError(errorCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        logger.log(Logger.LogLevel.I, "onBackPressed()");
        logger.log(Logger.LogLevel.I, "screenBack() screenBack: " + screenState);
        // DIALOG hides the prompt items, then shows the first question. DIALOG_NOT_REALLY shows
        // the not-really screen first, which sets state DIALOG and re-enables positive, then hides
        // the prompt items. DEFAULT and any other value close the activity.
        switch (screenState) {
            case DIALOG:
                disableItemsDialogDoNotLikeItScreen();
                setDialogScreen();
                return;
            case DIALOG_NOT_REALLY:
                setDialogNotReallyScreen();
                disableItemsDialogDoNotLikeItScreen();
                return;
            case DEFAULT:
                finish();
                return;
            default:
                finish();
                return;
        }
    }

    /**
     * Static entry points so the separate listener classes can move between screens.
     */
    public static void openDialogNotReallyScreen(RateAppActivity activity) {
        activity.setDialogNotReallyScreen();
    }

    public static void openDialogScreen(RateAppActivity activity) {
        activity.setDialogScreen();
    }

    /**
     * Each static log helper writes one info line and one EventsManager event. The method name in
     * the log text differs from the helper's own name.
     */
    public static void logAppYes(RateAppActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logDialogYesOkSure()");
        EventsManager.logEvent("rate_app_yes");
    }

    public static void logAppNo(RateAppActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logDialogYesNoThanks()");
        EventsManager.logEvent("rate_app_no");
    }

    public static void logEnjoyingAppYes(RateAppActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logDialogYes()");
        EventsManager.logEvent("rate_enjoying_app");
    }

    public static void logNotEnjoyingApp(RateAppActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logDialogNotReally()");
        EventsManager.logEvent("rate_notenjoying_app");
    }

    public static void logFeedbackYes(RateAppActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logDialogYesNotReallyOkSure()");
        EventsManager.logEvent("rate_feedback_yes");
    }

    public static void logFeedbackNo(RateAppActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logDialogYesNotReallyNoThanks()");
        EventsManager.logEvent("rate_feedback_no");
    }

    /**
     * Event for submitting the written feedback.
     */
    public static void logFeedbackSubmit(RateAppActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logDialogDoNotLikeItSubmit()");
        EventsManager.logEvent("rate_feedback_submit");
    }

    /**
     * Created on first use by getRequestCanceller and reused after that.
     */
    public ForwardPresenter presenter;

    @Override
    public ForwardPresenter getRequestCanceller() {
        if (presenter == null) {
            presenter = new ForwardPresenter(this);
        }
        return presenter;
    }
   

}
