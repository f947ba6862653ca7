/*
 * Re-checks the login form on each password keystroke. It clears the password error, then enables
 * the login button only when the password has at least eight characters, is not all whitespace,
 * and the field for the current login mode is non-empty.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordTextWatcher4 implements TextWatcher {
    public final LoginFragment fragment;

    public PasswordTextWatcher4(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        fragment.passwordInputLayout.setError(null);
        String text = charSequence.toString();
        boolean notBlank = !text.trim().isEmpty();
        // loginMode 0 checks the email field and 1 the phone field; any other mode or a missing
        // field leaves loginPending and the button unchanged. For example, "abcdefgh" with email
        // "a" enables the button, but eight spaces with the same email do not.
        if (fragment.loginMode == 0 && fragment.emailEdit != null && fragment.emailEdit.getText() != null) {
            fragment.loginPending = charSequence.length() >= 8 && notBlank && fragment.emailEdit.getText().length() > 0;
            fragment.loginButton.setEnabled(fragment.loginPending);
        } else if (fragment.loginMode == 1 && fragment.phoneEdit != null && fragment.phoneEdit.getText() != null) {
            fragment.loginPending = charSequence.length() >= 8 && notBlank && fragment.phoneEdit.getText().length() > 0;
            fragment.loginButton.setEnabled(fragment.loginPending);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
