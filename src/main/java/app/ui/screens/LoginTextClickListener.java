/*
 * Handles taps on the login text of the sign-up screen by logging the tap and calling openLogin on
 * the login listener that the sign-up fragment returns.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.fragments.SignUpFragment;

public class LoginTextClickListener extends ThrottledClickListener
{
    public final SignUpFragment fragment;

    public LoginTextClickListener(SignUpFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(final View v)
    {
        fragment.logger.log(Logger.LogLevel.I, "loginText.onSingleClick()");
        fragment.getLoginListener().openLogin();

    }
}
