/*
 * Handles the negative button of the login screen's account dialog by logging the press and
 * dismissing that dialog, which it reaches through the owning fragment's accountDialog field.
 */
package app.ui.screens;

import android.content.DialogInterface;

import app.util.Logger;

public class NegativeDialogClickListener implements DialogInterface.OnClickListener
{
    public final LoginFragment owner;

    public NegativeDialogClickListener(LoginFragment owner)
    {
        this.owner = owner;
    }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                owner.logger.log(Logger.LogLevel.I, "negativeButton.onClick()");
                owner.accountDialog.dismiss();
            }
}
