/*
 * Screen where the user picks bank cards or reward accounts and then authenticates with a
 * password. onCreate wires the two option rows and the continue and cancel buttons to listener
 * objects that call back into this activity. The toggle methods keep at most one option selected,
 * and the continue button is enabled only while one is selected. enterPassword validates the
 * password and starts authentication through the lazily created AuthPresenter. The outcome arrives
 * through onAuthError or onAuthNotice; onAuthNotice returns the response and the chosen type to
 * the caller. alertDialog and passwordInputLayout are used without null checks, so they must be
 * assigned before those three methods run.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;
import app.util.Logger.LogLevel;
import app.listeners.ManageAccountsBackClickListener;
import app.listeners.ManageAccountsBankCardsClickListener;
import app.listeners.ManageAccountsCancelClickListener;
import app.listeners.ManageAccountsRoyaltyClickListener;
import app.listeners.ShowBankPasswordClickListener;
import app.auth.callbacks.AuthListener;
import app.auth.callbacks.AuthPresenter;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ManageAccountsActivity extends BTActionActivity implements AuthListener {

    public Button continueButton;

    public ImageView bankCardsCheckBox;
    public ImageView royaltyAccountsCheckBox;
    public TextInputLayout passwordInputLayout;
    public TextInputEditText passwordEditText;
    public Button dialogButton;
    public AuthPresenter yodleeController;

    public AlertDialog alertDialog;

    /**
     * After any toggle call, at most one of these two flags is true.
     */
    public boolean bankSelected = false;
    public boolean royaltySelected = false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_accounts);
        logger.log(LogLevel.I, "initialize()");

        View btBack = findViewById(R.id.imageViewBack);
        btBack.setOnClickListener(new ManageAccountsBackClickListener(this));

        ViewGroup btBankCards = findViewById(R.id.providerTypeBankCards);
        btBankCards.setOnClickListener(new ManageAccountsBankCardsClickListener(this));
        // Both option rows inflate the same child ids, so each lookup is scoped to its row
        // ViewGroup rather than the whole activity.
        bankCardsCheckBox = (ImageView) btBankCards.findViewById(R.id.imageViewCheckBox);
        TextView tvBank = (TextView) btBankCards.findViewById(R.id.textViewText);
        tvBank.setText(R.string.manage_accounts_bank_cards_type);

        ViewGroup btRoyaltyAccounts = findViewById(R.id.providerTypeRoyaltyAccounts);
        btRoyaltyAccounts.setOnClickListener(new ManageAccountsRoyaltyClickListener(this));
        royaltyAccountsCheckBox = (ImageView) btRoyaltyAccounts.findViewById(R.id.imageViewCheckBox);
        TextView tvRoyal = (TextView) btRoyaltyAccounts.findViewById(R.id.textViewText);
        tvRoyal.setText(R.string.manage_accounts_rewards_type);

        continueButton = (Button) findViewById(R.id.buttonPositive);
        continueButton.setOnClickListener(new ShowBankPasswordClickListener(this));
        continueButton.setText(R.string.button_continue);

        Button cancel = (Button) findViewById(R.id.buttonNegative);
        cancel.setOnClickListener(new ManageAccountsCancelClickListener(this));
        cancel.setText(R.string.button_cancel);
        // Both flags start false, so the continue button starts disabled.
        updateContinueButton();
    }

    public final void updateContinueButton() {
        continueButton.setEnabled(bankSelected || royaltySelected);
    }

    // Bank cards and royalty accounts are mutually exclusive.
    public final void toggleBankCards2() {
        logger.log(LogLevel.I, "toggleBankCards() bankSelected:  " + bankSelected);
        if (!bankSelected) {
            bankSelected = true;
            bankCardsCheckBox.setImageResource(2131230991);
            // Trace with royalty selected: bankSelected becomes true, then toggleRoyaltyAccounts2
            // sees royaltySelected true and takes its clearing branch. That branch never calls
            // back, so the recursion stops after one level and only bank stays selected.
            if (royaltySelected) toggleRoyaltyAccounts2();
        } else {
            bankSelected = false;
            // A null drawable is how the unchecked state is shown.
            bankCardsCheckBox.setImageDrawable(null);
        }
        updateContinueButton();
    }

    public final void toggleRoyaltyAccounts2() {
        logger.log(LogLevel.I, "toggleRoyaltyAccounts() accountsSelected: " + royaltySelected);
        if (!royaltySelected) {
            royaltySelected = true;
            royaltyAccountsCheckBox.setImageResource(2131230991);
            // Mirror of toggleBankCards2: selecting royalty clears a bank selection through one
            // non-recursing call.
            if (bankSelected) toggleBankCards2();
        } else {
            royaltySelected = false;
            royaltyAccountsCheckBox.setImageDrawable(null);
        }
        updateContinueButton();
    }

    /**
     * Creates the presenter on first use and returns the same instance afterwards, so
     * enterPassword and cancellation share one requester.
     */
    @Override public AuthPresenter getRequestCanceller() {
        if (yodleeController == null) {
            yodleeController = new AuthPresenter(this);
        }
        return yodleeController;
    }

    @Override public void onAuthError(String error) {
        logger.log(LogLevel.E, "onInitYodleeError() errorCode: " + error);
        // Hiding the progress dialog first clears the one shown by enterPassword in both branches.
        hideProgressDialog();
        // Only the exact string "INVALID" is shown inline in the password dialog; any other error
        // goes to showRequestError.
        if (error.equals("INVALID")) {
            TextInputLayout passwordLayout = (TextInputLayout) alertDialog.findViewById(R.id.passwordInputLayout);
            passwordLayout.setError(getString(R.string.error_password_not_match));
            alertDialog.findViewById(R.id.errorImage).setVisibility(View.VISIBLE);
        } else {
            showRequestError(error);
        }
    }

    @Override public void onAuthNotice(String response) {
        logger.log(LogLevel.I, "onInitYodlee() response: " + response);
        // The password dialog is dismissed before the activity finishes with its result.
        alertDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESPONSE", response);
        // Bank is checked first; if neither flag is set, no type extra is added.
        if (bankSelected) intent.putExtra("EXTRA_YODLEE_TYPE", "bank");
        else if (royaltySelected) intent.putExtra("EXTRA_YODLEE_TYPE", "reward");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // Static access to the logger for the click listeners.
    public static Logger getLogger(ManageAccountsActivity activity) {
        return activity.logger;
    }

    public static Logger loggerOf(ManageAccountsActivity activity) {
        return activity.logger;
    }

    public static void enterPassword(ManageAccountsActivity activity, String password) {
        activity.logger.log(LogLevel.I, "enterPassword()");
        // validatePassword returns 0 for an acceptable password; any other value is used as a
        // string resource id for the message.
        int error = BTUtils.validatePassword(password);
        if (error == 0) {
            activity.passwordInputLayout.setError(null);
            activity.alertDialog.findViewById(R.id.errorImage).setVisibility(View.GONE);
            // The progress dialog stays up until onAuthError or onAuthNotice hides or ends the
            // screen.
            activity.showProgressDialog(-1);
            activity
                    .getRequestCanceller()
                    .requester
                    .authenticate(password, activity.royaltySelected);
        } else {
            // Example: a nonzero result is resolved with getString and shown on the input layout
            // together with the error icon, and no request is sent.
            activity.passwordInputLayout.setError(activity.getString(error));
            activity.alertDialog.findViewById(R.id.errorImage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the same logger field as getLogger.
     */
    public static Logger loggerFor(ManageAccountsActivity activity) {
        return activity.logger;
    }

    public static Logger loggerFrom(ManageAccountsActivity activity) {
        return activity.logger;
    }

    public static Logger activityLogger(ManageAccountsActivity activity) {
        return activity.logger;
    }

    public static Logger listenerLogger(ManageAccountsActivity activity) {
        return activity.logger;
    }
}
