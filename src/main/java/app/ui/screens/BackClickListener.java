/*
 * Handles the back action on the email verification screen. It sends the user to forgot password
 * or to sign up, depending on the fragment's forgotPassword flag.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.View;

import app.location.PrefManager;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class BackClickListener extends ThrottledClickListener {

    private final EmailVerificationFragment fragment;

    public BackClickListener(EmailVerificationFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.log(LogLevel.I, "backText.onSingleClick()");
        if (fragment.forgotPassword) {
            fragment.getLoginListener().openForgotPassword();
        } else {
            // Sign up receives the email saved in preferences under consumer_email as EXTRA_EMAIL,
            // or an empty string if none is stored.
            Bundle args = new Bundle();
            args.putString("EXTRA_EMAIL", PrefManager.getString("consumer_email", ""));
            fragment.getLoginListener().openSignUp(args);
        }
    }
}
