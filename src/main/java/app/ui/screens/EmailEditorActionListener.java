/*
 * Submits the forgot-password form when the keyboard's Done action fires in the email field, after
 * logging the action id and key event.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;

public class EmailEditorActionListener implements TextView.OnEditorActionListener {
    public final ForgotPasswordFragment emailFragment;

    public EmailEditorActionListener(ForgotPasswordFragment emailFragment) {
        this.emailFragment = emailFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        emailFragment.logger.log(Logger.LogLevel.I, "emailEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ForgotPasswordFragment.submit2(emailFragment);
        }
        // Returning false leaves the action unconsumed, so the editor's own default handling for
        // it still runs after the submit.
        return false;
    }
}
