/*
 * Starts the forgot-password flow from a LoginFragment: logs the tap and an analytics event,
 * clears the stored forgot_password_by_email preference, then asks the fragment's listener to open
 * the screen.
 */
package app.ui.screens;

import android.view.View;

import app.location.EventsManager;
import app.location.PrefManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class ForgotPasswordClickListener2 extends ThrottledClickListener {

    public final LoginFragment owner;

    public ForgotPasswordClickListener2(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.I, "forgotPasswordText.onSingleClick()");
        EventsManager.logEvent("passwordforgot_submit");
        PrefManager.remove("forgot_password_by_email");
        owner.getListener().openForgotPassword();
    }
}
