/*
 * Sends the user from the reset-password screen to login, through the activity listener that
 * ResetPasswordFragment.getActivityListener gives for the owner.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class LoginTextClickListener3 extends ThrottledClickListener {

    public final ResetPasswordFragment owner;

    public LoginTextClickListener3(ResetPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.I, "loginText.onSingleClick()");
        ResetPasswordFragment.getActivityListener(owner).openLogin();
    }

}
