/*
 * Clears the error on the sign-up form's phone field as soon as its text changes, so a shown error
 * goes away once the user edits.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class SignUpTextWatcher2 implements TextWatcher {
    public final SignUpFragment fragment;

    public SignUpTextWatcher2(final SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // NOOP
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every change, deletions included; a null error removes the message.
        fragment.phoneInputLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // NOOP
    }
}
