/*
 * Positive-button handler for the LoginFragment account dialog: it stores the fragment's password
 * in SessionManager, dismisses the dialog, then asks the view model's requester to connect with
 * the email or phone.
 */
package app.ui.screens;

import android.content.DialogInterface;

import com.cyrenix.managers.SessionManager;

import app.util.Logger;

public class PasswordDialogListener implements DialogInterface.OnClickListener {
    public final LoginFragment dialog;

    public PasswordDialogListener(LoginFragment credentialsFragment) {
        this.dialog = credentialsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.logger.log(Logger.LogLevel.I, "positiveButton.onClick()");

        // The password is set before connect is called, so it is in place when the request starts.
        SessionManager.consumerPassword = dialog.password;

        dialog.accountDialog.dismiss();

        dialog.getViewModel().requester.connect(dialog.emailOrPhone, 0);
    }
}
