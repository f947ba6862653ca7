/*
 * Watches a LoginFragment field and recomputes the owner's loginPending flag, which decides
 * whether the login button is enabled.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordTextWatcher3 implements TextWatcher {

    public final LoginFragment owner;

    public PasswordTextWatcher3(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the error shown on the email input.
        owner.emailInputLayout.setError(null);
        // If passwordEdit or its text is null, loginPending and the button keep their previous
        // state.
        if (owner.passwordEdit != null) {
            if (owner.passwordEdit.getText() != null) {
                // the password needs at least 8 characters
                owner.loginPending = s.length() > 0
                        && !s.toString().trim().isEmpty()
                        && owner.passwordEdit.getText().length() >= 8;
                owner.loginButton.setEnabled(owner.loginPending);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
