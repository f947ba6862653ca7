/*
 * Keeps the enter-code button in step with the code field: after each text change the fragment's
 * canSubmit flag is recomputed and the button is enabled to match.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class CodeTextWatcher implements TextWatcher {
    public final CodeVerificationFragment2 owner;

    public CodeTextWatcher(CodeVerificationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Six or more characters count as submittable; for example, "12345" gives false and
        // "123456" gives true.
        owner.canSubmit = s.toString().length() >= 6;
        owner.enterCodeButton.setEnabled(owner.canSubmit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void afterTextChanged(Editable s) { }
}
