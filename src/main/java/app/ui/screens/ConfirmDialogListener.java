/*
 * Handles the positive button of an EmailVerificationFragment dialog: it logs, notifies the host,
 * then submits verification of the fragment's email through the view model's request handler.
 */
package app.ui.screens;

import android.content.DialogInterface;

import app.util.Logger;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final EmailVerificationFragment dialog;

    public ConfirmDialogListener(EmailVerificationFragment emailVerificationFragment) {
        this.dialog = emailVerificationFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.logger.log(Logger.LogLevel.I, "positiveButton.onSingleClick()");
        this.dialog.notifyHostResult();

        // forgotPassword is passed as an int flag, 1 when set and 0 otherwise.
        dialog.getViewModel().requestHandler.submitVerification(dialog.email, dialog.forgotPassword ? 1 : 0);
    }
}
