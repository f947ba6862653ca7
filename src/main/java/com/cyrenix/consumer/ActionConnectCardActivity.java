/*
 * Links a bank account for a reward. The screen shows banking text and bullets from stored
 * settings, and a popup collects the bank password. The presenter returned by getRequestCanceller
 * runs the link and refresh requests and reports back through the AccountViewCallbacks methods.
 * The popup's views sit in public fields so the static helpers and the listener classes can reach
 * them. A progress dialog is shown before each request, and each of the four callbacks hides it
 * again.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.appsettings.Banking;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.location.EventsManager;
import app.location.PrefManager;
import app.util.Logger;
import app.listeners.ActionConnectCardClickListener;
import app.listeners.ActionConnectCardClickListener2;
import app.listeners.ActionConnectCardCloseListener;
import app.listeners.ActionConnectCardEditorListener;
import app.listeners.ActionConnectCardKeyListener;
import app.listeners.ActionConnectCardTextWatcher;
import app.listeners.ConnectCardBackClickListener;
import app.adapters.BankingBulletsAdapter;
import app.survey.question.BooleanCallback;
import app.accounts.AccountPresenter;
import app.accounts.AccountViewCallbacks;

/**
 * Flow: enterPassword sends the password through linkAccount; onAccountLinkStarted opens the web
 * activity for request 963; its result is submitted with refreshAccount; onAccountReward or
 * onAccountError close the submission.
 */
public class ActionConnectCardActivity extends BTActionActivity implements AccountViewCallbacks {

    /**
     * Created lazily by getRequestCanceller and null before that, so callers should go through
     * that method rather than read this field.
     */
    public AccountPresenter yodleeController;
    /**
     * Cleared just before refreshAccount is sent and set back in onAccountReward and
     * onAccountError, so back is blocked only while the refresh is pending.
     */
    public boolean backEnabled = true;

    /**
     * These four are set by showBankPasswordPopup and stay null until it runs. enterPassword,
     * onAccountLinkStarted and onAccountLinkError all assume the popup has been shown.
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
        // 963 must match the code used in onAccountLinkStarted. A null intent or empty extras does
        // nothing.
        if (requestCode == 963 && data != null && data.getExtras() != null) {
            // Both extras must be non-blank to submit. A result with extras but a blank user or
            // status closes the activity without a refresh.
            String user = data.getStringExtra("user");
            String callBackStatus = data.getStringExtra("JSONcallBackStatus");
            if (BTUtils.isNotBlank(user) && BTUtils.isNotBlank(callBackStatus)) {
                // refreshOnResume is held off while the refresh runs and turned back on by
                // onAccountReward or onAccountError.
                refreshOnResume = false;
                this.showProgressDialog(-1);
                backEnabled = false;
                getRequestCanceller().linker.refreshAccount(user, callBackStatus);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(I, "onCreate()");
        setContentView(R.layout.activity_action_connect_card);
        initialize();
    }

    @Override
    public void onDestroy() {
        logger.log(I, "onDestroy()");
        // Cancels the popup before the activity is torn down, so its window does not outlive the
        // activity.
        hideDialogs();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(I, "onResume()");
        // Logs the view state on every resume, including returns from the web activity, not only
        // on first creation.
        EventsManager.logState("connectcard_view");
    }

    private void initialize() {
        logger.log(I, "initialize()");
        (findViewById(R.id.imageViewBack)).setOnClickListener(new ConnectCardBackClickListener(this));
        (findViewById(R.id.connectButton)).setOnClickListener(new ActionConnectCardClickListener(this));

        Banking banking;
        // Text comes from the JSON stored under banking_info. A blank or missing value falls back
        // to a new Banking object, so the description and bullets then come from its defaults.
        String bankingJson = PrefManager.getString("banking_info", null);
        if (BTUtils.isNotBlank(bankingJson)) {
            banking = new Gson().fromJson(bankingJson, Banking.class);
        } else {
            banking = new Banking();
        }
        ((TextView) findViewById(R.id.textViewDescription)).setText(banking.getContent());

        BankingBulletsAdapter bulletsAdapter = new BankingBulletsAdapter(banking.getBullets());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewConnect);
        // A vertical, non-reversed list of the banking bullets.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(bulletsAdapter);
    }

    /**
     * Returns the same presenter on every call after the first. Both linkAccount and
     * refreshAccount go through this method.
     */
    @Override
    public AccountPresenter getRequestCanceller() {
        if (yodleeController == null) {
            yodleeController = new AccountPresenter(this);
        }
        return yodleeController;
    }

    @Override
    public void onAccountReward(RewardData rewardData) {
        logger.log(I, "onGetYodleeReward() rewardData: " + rewardData);
        this.hideProgressDialog();
        refreshOnResume = true;
        // With a reward, the animation runs and the activity finishes only when the callback
        // reports dismissal; without one, it finishes at once. backEnabled is restored in both
        // branches.
        if (rewardData.hasReward()) {
            logger.log(I, "logBankConnect()");
            EventsManager.logEvent("bank_connect");
            this.showRewardAnimationNoDab(rewardData.getRewardAmount(), rewardData.getBadgeData(), false, new BooleanCallback() {
                @Override
                public void onToggled(boolean isDismissed) {
                    if (isDismissed) {
                        ActionConnectCardActivity.this.finish();
                    }
                }
            });
        } else {
            finish();
        }
        backEnabled = true;
    }

    /**
     * Called after a successful link request. It closes the password popup and passes the response
     * string to the web activity as an extra. The result comes back to onActivityResult under
     * request code 963.
     */
    @Override
    public void onAccountLinkStarted(String response) {
        logger.log(I, "onInitYodlee() response: " + response);
        passwordDialog.dismiss();
        this.hideProgressDialog();
        Intent intent = new Intent(this, YodleeWebActivity.class);
        intent.putExtra("EXTRA_YODLEE_WEB", response);
        startActivityForResult(intent, 963);
    }

    @Override
    public void onAccountError(String errorCode) {
        logger.log(E, "onGetYodleeRewardError() errorCode: " + errorCode);
        this.hideProgressDialog();
        // A failed refresh shows the error but keeps the activity open, with back enabled again so
        // the user can leave.
        refreshOnResume = true;
        showRequestError(errorCode);
        backEnabled = true;
    }

    @Override
    public void onAccountLinkError(String errorCode) {
        logger.log(E, "onInitYodleeError() errorCode: " + errorCode);
        this.hideProgressDialog();
        // "INVALID" means the password was rejected. It is shown inline and the popup stays open
        // for another try; any other code goes to the general request error display.
        if (errorCode.equals("INVALID")) {
            passwordLayout.setError(getString(R.string.error_password_not_match));
            passwordDialog.findViewById(R.id.errorImage).setVisibility(View.VISIBLE);
        } else {
            showRequestError(errorCode);
        }
    }

    /**
     * Static helper that builds the password popup and stores its views on the activity;
     * enterPassword and onAccountLinkError read those fields later.
     */
    public static void showBankPasswordPopup(ActionConnectCardActivity yodleeActivity) {
        yodleeActivity.logger.log(I, "showBankPasswordPopup()");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(yodleeActivity);
        LayoutInflater inflater = (LayoutInflater) yodleeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(R.layout.element_bank_password_popup, null);
        }

        yodleeActivity.passwordLayout = (TextInputLayout) dialogView.findViewById(R.id.passwordInputLayout);
        yodleeActivity.passwordEdit = (TextInputEditText) dialogView.findViewById(R.id.passwordEdit);
        yodleeActivity.enterButton = (Button) dialogView.findViewById(R.id.enterButton);
        // The watcher, the editor-action and key listeners, and the button listeners all receive
        // the activity so they can call back into it. setFilters replaces any filters already on
        // the field with just the emoji filter.
        yodleeActivity.passwordEdit.addTextChangedListener(new ActionConnectCardTextWatcher(yodleeActivity));
        yodleeActivity.passwordEdit.setOnEditorActionListener(new ActionConnectCardEditorListener(yodleeActivity));
        yodleeActivity.passwordEdit.setFilters(new InputFilter[]{BTUtils.createEmojiFilter()});

        yodleeActivity.enterButton.setOnClickListener(new ActionConnectCardClickListener2(yodleeActivity));
        dialogView.findViewById(R.id.imageViewClose).setOnClickListener(new ActionConnectCardCloseListener(yodleeActivity));

        dialogBuilder.setView(dialogView);
        // Touching outside the popup or pressing back does not cancel it; closing is left to the
        // close button and the key listener.
        dialogBuilder.setCancelable(false);
        yodleeActivity.passwordDialog = dialogBuilder.create();
        yodleeActivity.passwordDialog.setOnKeyListener(new ActionConnectCardKeyListener(yodleeActivity));
        yodleeActivity.passwordDialog.show();
        // Copies the window's current attributes and replaces only the width with the
        // getDisplayMetricTwo value, so the other window settings are kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (yodleeActivity.passwordDialog.getWindow() != null) {
            layoutParams.copyFrom(yodleeActivity.passwordDialog.getWindow().getAttributes());
            layoutParams.width = (int) (yodleeActivity.getDisplayMetricTwo() * 1.0);
            yodleeActivity.passwordDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Checks the password locally before sending anything. validatePassword returns 0 on success
     * or a string resource id, which is shown as the inline error. A missing field or text is
     * treated as an empty string.
     */
    public static void enterPassword(final ActionConnectCardActivity yodleeActivity) {
        yodleeActivity.logger.log(I, "enterPassword()");
        final String password;
        if (yodleeActivity.passwordEdit != null && yodleeActivity.passwordEdit.getText() != null) {
            password = yodleeActivity.passwordEdit.getText().toString();
        } else {
            password = "";
        }
        // Only a placeholder is logged, never the typed text.
        yodleeActivity.logger.log(Logger.LogLevel.D, "password: <hidden>");

        int validate = BTUtils.validatePassword(password);
        if (validate == 0) {
            yodleeActivity.passwordLayout.setError(null);
            yodleeActivity.passwordDialog.findViewById(R.id.errorImage).setVisibility(View.GONE);
            yodleeActivity.showProgressDialog(-1);
            // The popup stays open; onAccountLinkStarted dismisses it, and onAccountLinkError
            // reports into it.
            yodleeActivity.getRequestCanceller().linker.linkAccount(password);
        } else {
            yodleeActivity.passwordLayout.setError(yodleeActivity.getString(validate));
            yodleeActivity.passwordDialog.findViewById(R.id.errorImage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both methods return the activity's logger for code outside the class.
     */
    public static Logger getPresenter(ActionConnectCardActivity yodleeActivity) {
        return yodleeActivity.logger;
    }

    public static Logger getPresenterCopy(ActionConnectCardActivity yodleeActivity) {
        return yodleeActivity.logger;
    }

    /**
     * Cancels the popup only if it was created and is currently showing, so this is harmless
     * before showBankPasswordPopup has run.
     */
    private void hideDialogs() {
        logger.log(I, "hideDialogs()");
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.cancel();
        }
    }

}
