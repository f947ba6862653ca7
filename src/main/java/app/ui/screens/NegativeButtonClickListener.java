/*
 * Logs a press on the negative button of the email verification dialog and dismisses the dialog
 * passed to the callback.
 */
package app.ui.screens;

import android.content.DialogInterface;

import app.util.Logger;

public class NegativeButtonClickListener implements DialogInterface.OnClickListener {
    public final EmailVerificationFragment fragment;

    public NegativeButtonClickListener(EmailVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.logger.log(Logger.LogLevel.I, "negativeButton.onSingleClick()");
        dialog.dismiss();
    }
}
