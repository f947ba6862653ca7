/*
 * Forwards the phone field's keyboard "done" action to ForgotPasswordFragment.submit2 for the held
 * fragment, logging each editor action. Returning false leaves the event unconsumed, so the
 * TextView's default handling still applies.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class PhoneEditorActionListener3 implements TextView.OnEditorActionListener {
    public final ForgotPasswordFragment phoneFragment;

    public PhoneEditorActionListener3(ForgotPasswordFragment phoneFragment) {
        this.phoneFragment = phoneFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        phoneFragment.logger.info("phoneEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Any other action id, such as "next", only gets logged.
            ForgotPasswordFragment.submit2(phoneFragment);
        }
        return false;
    }
}
