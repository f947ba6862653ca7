/*
 * Handles the positive button of a dialog on the email verification screen by logging the press
 * and dismissing the dialog passed to the callback.
 */
package app.ui.screens;

import android.content.DialogInterface;

import app.util.Logger;

public class PositiveDialogClickListener implements DialogInterface.OnClickListener
{
    public final EmailVerificationFragment owner;

    public PositiveDialogClickListener(EmailVerificationFragment owner)
    {
        this.owner = owner;
    }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            owner.logger.log(Logger.LogLevel.I, "positiveButton.onSingleClick()");



            dialog.dismiss();
        }
}
