/*
 * Starts phone validation and code sending when the keyboard's Done action fires in the phone
 * field, logging every editor action it receives.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger.LogLevel;

public class PhoneEditorActionListener implements TextView.OnEditorActionListener {

    private final PhoneVerificationFragment fragment;

    public PhoneEditorActionListener(PhoneVerificationFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.logger.log(LogLevel.I, "phoneEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            PhoneVerificationFragment.validateAndSendCode(fragment);
        }
        // Returning false leaves the action unconsumed, so the editor's default Done handling,
        // such as closing the keyboard, still runs.
        return false;
    }
}
