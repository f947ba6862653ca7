/*
 * Submits the sign-up form when the user presses Done on the referral field's keyboard, but only
 * while the create account button is enabled.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;
import com.cyrenix.consumer.fragments.SignUpFragment;

public class ReferralEditorActionListener implements TextView.OnEditorActionListener {
    public final SignUpFragment fragment;

    public ReferralEditorActionListener(final SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        fragment.logger.log(Logger.LogLevel.I, "referralEdit.onEditorAction() actionId: " + actionId + " event: " + event);

        // The button's enabled state serves as the form-ready check, so Done on an incomplete form
        // does nothing.
        if (
            (actionId == EditorInfo.IME_ACTION_DONE)
                    && (fragment.createAccountButton.isEnabled())
        ) {
            SignUpFragment.submitSignUpForm(fragment);
        }

        // Returns false in every case, so the editor's default action handling still runs.
        return false;
    }
}
