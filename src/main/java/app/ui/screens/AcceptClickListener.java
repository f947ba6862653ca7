/*
 * Handles a throttled tap on an accept control: it logs the tap and dismisses the privacy policy
 * dialog held by the login fragment it was built with.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class AcceptClickListener extends ThrottledClickListener {

    public final LoginFragment dialog;

    public AcceptClickListener(LoginFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View v) {
        dialog.logger.log(Logger.LogLevel.I, "acceptButton.onSingleClick()");
        dialog.privacyPolicyDialog.dismiss();
    }
}
