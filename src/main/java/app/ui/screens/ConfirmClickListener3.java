/*
 * Handles a throttled press of the confirm button on EmailVerificationFragment, using the
 * fragment's forgotPassword flag to pick a branch. With the flag set it asks the fragment's login
 * listener to open login. Otherwise it reads the stored email into the fragment, calls
 * notifyHostResult, and passes that email to requestReset on the view model's requestHandler.
 */
package app.ui.screens;

import android.view.View;

import app.location.PrefManager;
import app.util.ThrottledClickListener;

import static app.util.Logger.LogLevel.I;

public class ConfirmClickListener3 extends ThrottledClickListener {

    public final EmailVerificationFragment fragment;

    public ConfirmClickListener3(EmailVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(I, "confirmButton.onSingleClick()");
        fragment.logger.log(I, "onConfirmButtonClick");
        // In the forgot-password flow confirming returns to login. Email verification requests
        // a check for the email stored under consumer_email.
        if (fragment.forgotPassword) {
            fragment.getLoginListener().openLogin();
        } else {
            // A missing consumer_email preference gives an empty string, and that empty value is
            // still stored and sent on.
            fragment.email = PrefManager.getString("consumer_email", "");
            fragment.notifyHostResult();
            // This runs after notifyHostResult, so the host is told before the request goes out.
            fragment.getViewModel().requestHandler.requestReset(fragment.email);
        }
    }
}
