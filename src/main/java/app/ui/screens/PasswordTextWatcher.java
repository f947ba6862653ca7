/*
 * Keeps the code verification submit button in step with the typed code: each text change updates
 * the fragment's canSubmit flag and the button's enabled state.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordTextWatcher implements TextWatcher
{
    public final CodeVerificationFragment owner;

    public PasswordTextWatcher(CodeVerificationFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Six or more characters allow submission, so five characters leave the button disabled
        // and six enable it.
        owner.canSubmit = s.toString().length() >= 6;
        owner.enterCodeButton.setEnabled(owner.canSubmit);
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
