/*
 * Logs a tap on the login button of a LoginFragment and hands the login attempt to the fragment's
 * static attemptLogin with that fragment.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class LoginClickListener extends ThrottledClickListener {

    public final LoginFragment owner;

    public LoginClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.I, "loginButton.onSingleClick()");
        LoginFragment.attemptLogin(owner);
    }
}
