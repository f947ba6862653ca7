/*
 * Watches the phone field, clearing its error and enabling the send-code button only while the
 * text holds something other than whitespace.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class PhoneTextWatcher implements TextWatcher {

    private final PhoneVerificationFragment fragment;

    public PhoneTextWatcher(PhoneVerificationFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.phoneLayout.setError(null);
        // Three spaces count as empty after trim, so the button stays disabled until a real
        // character is typed.
        fragment.phoneReady = s.length() > 0 && !s.toString().trim().isEmpty();
        fragment.sendCodeButton.setEnabled(fragment.phoneReady);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
