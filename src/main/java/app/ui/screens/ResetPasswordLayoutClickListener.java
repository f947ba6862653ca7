/*
 * Starts a password reset when the reset-password layout is tapped: it logs the tap at warning
 * level and calls resetPassword on the owning fragment.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class ResetPasswordLayoutClickListener extends ThrottledClickListener
{
    public final ResetPasswordFragment owner;

    public ResetPasswordLayoutClickListener(ResetPasswordFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(final View v)
    {
        owner.logger.log(Logger.LogLevel.W, "resetPasswordLayout.onSingleClick()");
        owner.resetPassword();
    }

}
