/*
 * Clears the phone field's error on every edit and enables the phone fragment's send-code button
 * only while the input has at least one non-whitespace character.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class EnableOnTextWatcher implements TextWatcher {

    public final PhoneFragment fragment;

    public EnableOnTextWatcher(PhoneFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        fragment.phoneInputLayout.setError(null);

        boolean enabled = false;

        if (s.length() > 0 && !s.toString().trim().isEmpty()) {
            enabled = true;
        }

        // setEnabled is called only when the state changes, so typing a second character leaves an
        // already enabled button alone.
        if (enabled != fragment.sendCodeButton.isEnabled()) {
            fragment.sendCodeButton.setEnabled(enabled);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
