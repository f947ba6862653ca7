/*
 * Forwards the password field's keyboard "done" action to LoginFragment.attemptLogin for the held
 * fragment, logging every editor action. It returns false, so the TextView's default action
 * handling still runs.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class PasswordEditorActionListener2 implements TextView.OnEditorActionListener {
    public final LoginFragment passwordFragment;

    public PasswordEditorActionListener2(LoginFragment passwordFragment) {
        this.passwordFragment = passwordFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The log line is written for every action id, including ones that trigger nothing.
        passwordFragment.logger.info("passwordEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LoginFragment.attemptLogin(passwordFragment);
        }
        return false;
    }
}
