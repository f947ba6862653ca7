/*
 * Handles keyboard editor actions on the verification code field. Every action is logged, and only
 * the Done action submits the code through the fragment's static submitCode.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;

public class CodeEditorActionListener2 implements TextView.OnEditorActionListener {
    public final CodeVerificationFragment2 owner;

    public CodeEditorActionListener2(CodeVerificationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        owner.logger.log(Logger.LogLevel.I, "codeEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            CodeVerificationFragment2.submitCode(owner);
        }
        // Returning false leaves the action unconsumed, so the TextView's own handling of it still
        // runs after submission.
        return false;
    }
}
