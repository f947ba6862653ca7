/*
 * Clears the password field's error on the sign up fragment as soon as the watched text changes,
 * so an old message does not stay while the user retypes. The before and after hooks do nothing.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class SignUpTextWatcher implements TextWatcher {

    private final SignUpFragment fragment;

    public SignUpTextWatcher(SignUpFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.passwordInputLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
