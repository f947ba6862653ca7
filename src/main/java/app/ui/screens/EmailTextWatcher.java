/*
 * Clears the email field's error on every keystroke and, when the owning fragment is in email
 * mode, enables its send button only while the text holds at least one non-whitespace character.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.Logger;

public class EmailTextWatcher implements TextWatcher {

    public final ForgotPasswordFragment owner;

    public EmailTextWatcher(ForgotPasswordFragment fragment){
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        owner.emailLayout.setError(null);

        boolean dataOK = false;

        if (s.length() > 0 && !s.toString().trim().isEmpty()) {
            dataOK = true;
        }

        owner.logger.log(Logger.LogLevel.D, "emailEdit.onTextChanged() dataOK: " + dataOK);

        // Outside email mode the button state is not touched here.
        if (owner.forgotByEmail) {
            owner.sendButton.setEnabled(dataOK);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
