/*
 * Throttled click handler for the create-account button of SignUpFragment; each accepted click is
 * logged through the fragment's logger, then handed with that fragment to the static
 * SignUpFragment.submitSignUpForm.
 */
package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.fragments.SignUpFragment;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class CreateAccountClickListener2 extends ThrottledClickListener {
    public final SignUpFragment fragment;

    public CreateAccountClickListener2(SignUpFragment signUpFragment) {
        super();
        this.fragment = signUpFragment;
    }

    @Override
    public void onSingleClick(View v) {
        Logger logger = this.fragment.logger;
        logger.log(Logger.LogLevel.I, "createAccountButton.onSingleClick()");
        SignUpFragment.submitSignUpForm(fragment);
    }
}
