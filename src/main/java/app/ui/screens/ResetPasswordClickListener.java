/*
 * Moves the code verification screen to its next step when the reset-password button is tapped, by
 * calling the fragment's navigateNext.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class ResetPasswordClickListener extends ThrottledClickListener
{
    public final CodeVerificationFragment owner;

    public ResetPasswordClickListener(CodeVerificationFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(final View v)
    {
        owner.navigateNext();
    }
}
