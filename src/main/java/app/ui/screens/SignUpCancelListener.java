/*
 * Negative action of a sign-up dialog that does nothing but dismiss the dialog. The fragment
 * passed to it is not kept.
 */
package app.ui.screens;

import app.base.GenericDialog;
import com.cyrenix.consumer.fragments.SignUpFragment;

public class SignUpCancelListener implements GenericDialog.NegativeListener {

    public final GenericDialog presenter;

    public SignUpCancelListener(SignUpFragment fragment, GenericDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancelled() {
        // Dismiss dialog
        presenter.dismiss();
    }
}
