/*
 * Logs a tap on the login screen's create-account text and asks the login fragment's listener to
 * open sign up. Because it extends ThrottledClickListener, the work happens in onSingleClick.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class CreateAccountClickListener extends ThrottledClickListener {

    private final LoginFragment fragment;

    public CreateAccountClickListener(LoginFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.log(LogLevel.I, "createAccountText.onSingleClick()");
        fragment.getListener().openSignUp();
    }
}
