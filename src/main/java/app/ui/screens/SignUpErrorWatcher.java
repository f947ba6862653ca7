/*
 * Clears the error on the sign-up fragment's email input layout whenever the watched text changes,
 * so a stale message disappears as the user types; the before and after hooks do nothing.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class SignUpErrorWatcher implements TextWatcher {
    public final SignUpFragment fragment;

    public SignUpErrorWatcher(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.emailInputLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
