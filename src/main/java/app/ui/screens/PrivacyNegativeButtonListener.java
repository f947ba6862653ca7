/*
 * Logs a press on the negative button of the login fragment's account dialog and closes that
 * dialog.
 */
package app.ui.screens;

import android.content.DialogInterface;

import app.util.Logger;

public class PrivacyNegativeButtonListener implements DialogInterface.OnClickListener {
    public final LoginFragment fragment;

    public PrivacyNegativeButtonListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.logger.log(Logger.LogLevel.I, "negativeButton.onClick()");
        // Dismisses the fragment's stored accountDialog, not the dialog passed in as an argument.
        fragment.accountDialog.dismiss();
    }
}
