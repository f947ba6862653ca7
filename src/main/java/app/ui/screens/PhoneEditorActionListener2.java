/*
 * Sends the phone fragment's verification code when the keyboard's Done action fires in the phone
 * field, logging the action id and key event first.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;

public class PhoneEditorActionListener2 implements TextView.OnEditorActionListener {
    public final PhoneFragment phoneFragment;

    public PhoneEditorActionListener2(PhoneFragment phoneFragment) {
        this.phoneFragment = phoneFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        phoneFragment.logger.log(Logger.LogLevel.I, "phoneEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            PhoneFragment.sendVerificationCode(phoneFragment);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
