/*
 * Listens for keyboard editor actions on a text field and, when the action is Done, asks the code
 * verification fragment it was built with to submit the code.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;

public class CodeEditorActionListener implements TextView.OnEditorActionListener {

    public final CodeVerificationFragment codeFragment;

    public CodeEditorActionListener(CodeVerificationFragment codeFragment) {
        this.codeFragment = codeFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.codeFragment.logger.log(Logger.LogLevel.I, "codeEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if(actionId == EditorInfo.IME_ACTION_DONE){
            CodeVerificationFragment.submitCode(codeFragment);
        }
        // Returning false leaves the action unconsumed, so the text view also applies its default
        // handling.
        return false;
    }
}
