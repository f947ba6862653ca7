/*
 * Clears the login fragment's phone error on every edit and recomputes loginPending, which also
 * drives the login button: true when the watched text is non-blank and the password field holds at
 * least eight characters.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordLengthWatcher implements TextWatcher {

    public final LoginFragment owner;

    public PasswordLengthWatcher(LoginFragment owner){
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        owner.phoneInputLayout.setError(null);

        // When the password field or its text is null, loginPending and the button keep their
        // previous values.
        if (owner.passwordEdit != null && owner.passwordEdit.getText() != null) {

            owner.loginPending = s.length() > 0 && !s.toString().trim().isEmpty() && owner.passwordEdit.getText().length() >= 8;

            owner.loginButton.setEnabled(owner.loginPending);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
