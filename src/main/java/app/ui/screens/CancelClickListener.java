/*
 * Throttled handler for the cancel text in the sign-up terms dialog: it logs the tap, dismisses
 * the dialog and enables the create-account button.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class CancelClickListener extends ThrottledClickListener {
    public final SignUpFragment fragment;

    public CancelClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.log(Logger.LogLevel.I, "cancelText.onSingleClick()");
        fragment.termsDialog.dismiss();
        // Leaves the create-account button tappable after the terms dialog closes.
        fragment.createAccountButton.setEnabled(true);
    }
}
