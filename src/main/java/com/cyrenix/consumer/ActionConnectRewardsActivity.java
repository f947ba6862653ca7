/*
 * Offers a rewards-program connection whose title, message and button text come from stored
 * settings. A password popup feeds the RewardPresenter returned by getRequestCanceller, which
 * answers through the RewardView methods. The popup's views are kept in public fields shared by
 * the static helpers and the listener classes. backEnabled and refreshOnResume are both switched
 * off while submitReward is pending and restored when showReward or showSubmitError arrives.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.appsettings.BankingRewards;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.location.EventsManager;
import app.location.PrefManager;
import app.util.Logger;
import app.listeners.ActionConnectEditorActionListener;
import app.listeners.ActionConnectKeyListener;
import app.listeners.ActionConnectRewardsBackClickListener;
import app.listeners.ConnectRewardsClickListener;
import app.listeners.ConnectRewardsDismissListener;
import app.listeners.ConnectRewardsEnterListener;
import app.listeners.ConnectRewardsTextWatcher;
import app.survey.question.BooleanCallback;
import app.presenter.rewards.RewardPresenter;
import app.presenter.rewards.RewardView;

/**
 * Flow: enterPassword calls claimReward; showRewardError opens the web activity for request 963;
 * its result goes to submitReward; showReward or showSubmitError ends the submission.
 */
public class ActionConnectRewardsActivity extends BTActionActivity implements RewardView {

    /**
     * Null until getRequestCanceller first creates it; read it through that method.
     */
    public RewardPresenter rewardsController;
    /**
     * Set false just before submitReward and true again in showReward and showSubmitError.
     * onBackPressed ignores back while it is false.
     */
    public boolean backEnabled = true;

    /**
     * Filled by showBankPasswordPopup. enterPassword, showRewardError and showClaimError use these
     * fields without null checks, so the popup must have been shown first.
     */
    public AlertDialog passwordDialog;
    public TextInputEditText passwordEdit;
    public TextInputLayout passwordLayout;
    public Button enterButton;

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(I, "onActivityResult() - requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 963 is the code showRewardError uses to start the web activity. A null intent or missing
        // extras is ignored.
        if (requestCode == 963 && data != null && data.getExtras() != null) {
            String user = data.getStringExtra("user");
            String callBackStatus = data.getStringExtra("JSONcallBackStatus");
            // If user or status is blank, the activity simply finishes and nothing is submitted.
            if (BTUtils.isNotBlank(user) && BTUtils.isNotBlank(callBackStatus)) {
                refreshOnResume = false;
                this.showProgressDialog(-1);
                backEnabled = false;
                getRequestCanceller().requestHandler.submitReward(user, callBackStatus);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(I, "onCreate()");
        setContentView(R.layout.activity_action_connect_rewards);
        initialize();
    }

    @Override
    public void onDestroy() {
        logger.log(I, "onDestroy()");
        // Cancels a still-open popup so its window does not outlive the activity.
        hideDialogs();
        super.onDestroy();
    }

    private void initialize() {
        logger.log(I, "initialize()");
        (findViewById(R.id.imageViewBack)).setOnClickListener(new ActionConnectRewardsBackClickListener(this));
        (findViewById(R.id.buttonRewardConnect)).setOnClickListener(new ConnectRewardsClickListener(this));

        // The text is applied only when stored JSON exists. Otherwise the layout's own text stays,
        // and no default object is built.
        String rewardsProgramJson = PrefManager.getString("rewards_program_info", null);
        if (BTUtils.isNotBlank(rewardsProgramJson)) {
            BankingRewards rewards = new Gson().fromJson(rewardsProgramJson, BankingRewards.class);
            ((TextView) findViewById(R.id.textViewTitle)).setText(rewards.getTitle());
            ((TextView) findViewById(R.id.textViewRewardMessage)).setText(rewards.getContent());
            ((TextView) findViewById(R.id.buttonRewardConnect)).setText(rewards.getButtonTitle());
        }
    }

    @Override
    public RewardPresenter getRequestCanceller() {
        if (rewardsController == null) {
            rewardsController = new RewardPresenter(this);
        }
        return rewardsController;
    }

    @Override
    public void showReward(RewardData rewardData) {
        logger.log(I, "onGetYodleeReward() rewardData: " + rewardData);
        hideProgressDialog();
        refreshOnResume = true;
        // With a reward, the activity finishes only after the animation reports dismissal; without
        // one, it finishes at once. backEnabled is reset in both cases.
        if (rewardData.hasReward()) {
            logger.log(I, "logRewardConnect()");
            EventsManager.logEvent("reward_connect");
            showRewardAnimationNoDab(rewardData.getRewardAmount(), rewardData.getBadgeData(), false, new BooleanCallback() {
                @Override
                public void onToggled(boolean dismissed) {
                    if (dismissed) {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
        backEnabled = true;
    }

    @Override
    public void showRewardError(String response) {
        logger.log(I, "onInitYodlee() response: " + response);
        passwordDialog.dismiss();
        this.hideProgressDialog();
        Intent intent = new Intent(this, YodleeWebActivity.class);
        intent.putExtra("EXTRA_YODLEE_WEB", response);
        startActivityForResult(intent, 963);
    }

    @Override
    public void showSubmitError(String errorCode) {
        logger.log(E, "onGetYodleeRewardError() errorCode: " + errorCode);
        hideProgressDialog();
        refreshOnResume = true;
        showRequestError(errorCode);
        backEnabled = true;
    }

    @Override
    public void showClaimError(String errorCode) {
        logger.log(E, "onInitYodleeError() errorCode: " + errorCode);
        hideProgressDialog();
        // "INVALID" is shown inline as a wrong password, leaving the popup open for another
        // attempt; other codes use the general error display.
        if (errorCode.equals("INVALID")) {
            passwordLayout.setError(getString(R.string.error_password_not_match));
            passwordDialog.findViewById(R.id.errorImage).setVisibility(View.VISIBLE);
        } else {
            showRequestError(errorCode);
        }
    }

    public static void showBankPasswordPopup(ActionConnectRewardsActivity rewardsActivity) {
        rewardsActivity.logger.log(I, "showBankPasswordPopup()");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(rewardsActivity);
        LayoutInflater inflater = (LayoutInflater) rewardsActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(R.layout.element_bank_password_popup, null);
        }

        rewardsActivity.passwordLayout = (TextInputLayout) dialogView.findViewById(R.id.passwordInputLayout);
        rewardsActivity.passwordEdit = (TextInputEditText) dialogView.findViewById(R.id.passwordEdit);
        rewardsActivity.enterButton = (Button) dialogView.findViewById(R.id.enterButton);
        // Each listener gets the activity so it can call back into it. The emoji filter replaces
        // any filters the field already had.
        rewardsActivity.passwordEdit.addTextChangedListener(new ConnectRewardsTextWatcher(rewardsActivity));
        rewardsActivity.passwordEdit.setOnEditorActionListener(new ActionConnectEditorActionListener(rewardsActivity));
        rewardsActivity.passwordEdit.setFilters(new InputFilter[]{BTUtils.createEmojiFilter()});

        rewardsActivity.enterButton.setOnClickListener(new ConnectRewardsEnterListener(rewardsActivity));
        dialogView.findViewById(R.id.imageViewClose).setOnClickListener(new ConnectRewardsDismissListener(rewardsActivity));

        dialogBuilder.setView(dialogView);
        // The popup cannot be cancelled by back or an outside touch; it closes only through its
        // close button, the key listener, or a successful claim.
        dialogBuilder.setCancelable(false);
        rewardsActivity.passwordDialog = dialogBuilder.create();
        rewardsActivity.passwordDialog.setOnKeyListener(new ActionConnectKeyListener(rewardsActivity));
        rewardsActivity.passwordDialog.show();
        // Only the width is overwritten; the other attributes are copied from the shown window
        // first.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (rewardsActivity.passwordDialog.getWindow() != null) {
            layoutParams.copyFrom(rewardsActivity.passwordDialog.getWindow().getAttributes());
            layoutParams.width = (int) (rewardsActivity.getDisplayMetricTwo() * 1.0);
            rewardsActivity.passwordDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Runs the same local check as the card screen: 0 from validatePassword sends claimReward, and
     * any other value is a string id shown as the inline error. A missing field or text counts as
     * an empty password.
     */
    public static void enterPassword(final ActionConnectRewardsActivity rewardsActivity) {
        rewardsActivity.logger.log(I, "enterPassword()");
        final String password;
        if (rewardsActivity.passwordEdit != null && rewardsActivity.passwordEdit.getText() != null) {
            password = rewardsActivity.passwordEdit.getText().toString();
        } else {
            password = "";
        }
        // The password text itself is never written to the log.
        rewardsActivity.logger.log(Logger.LogLevel.D, "password: <hidden>");

        int validate = BTUtils.validatePassword(password);
        if (validate == 0) {
            rewardsActivity.passwordLayout.setError(null);
            rewardsActivity.passwordDialog.findViewById(R.id.errorImage).setVisibility(View.GONE);
            rewardsActivity.showProgressDialog(-1);
            rewardsActivity.getRequestCanceller().requestHandler.claimReward(password);
        } else {
            rewardsActivity.passwordLayout.setError(rewardsActivity.getString(validate));
            rewardsActivity.passwordDialog.findViewById(R.id.errorImage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both methods return the activity's logger for callers outside the class.
     */
    public static Logger getPresenter(ActionConnectRewardsActivity rewardsActivity) {
        return rewardsActivity.logger;
    }

    public static Logger getPresenterCopy(ActionConnectRewardsActivity rewardsActivity) {
        return rewardsActivity.logger;
    }

    /**
     * Safe to call before the popup was ever built, because it checks for null and only cancels a
     * showing dialog.
     */
    private void hideDialogs() {
        logger.log(I, "hideDialogs()");
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.cancel();
        }
    }

}
