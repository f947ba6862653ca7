/*
 * Tracks whether the forgot-password phone field holds non-blank text. On each change it clears
 * the phone field's error, stores the result in the fragment's verifying flag and logs it.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.Logger;

public class PhoneTextWatcher2 implements TextWatcher {
    public final ForgotPasswordFragment fragment;

    public PhoneTextWatcher2(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        fragment.phoneLayout.setError(null);
        // Empty text fails the length check and whitespace-only text such as "  " fails the trim
        // check, so both give false, while " 5" gives true.
        fragment.verifying = charSequence.length() > 0 && !charSequence.toString().trim().isEmpty();
        fragment.logger.log(Logger.LogLevel.D, "phoneEdit.onTextChanged() dataOK: " + fragment.verifying);
        // The button follows the text only in phone mode; otherwise its state is left as is.
        if (!fragment.forgotByEmail) {
            fragment.sendButton.setEnabled(fragment.verifying);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
