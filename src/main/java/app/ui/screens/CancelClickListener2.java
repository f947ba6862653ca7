/*
 * Handles a throttled tap on the cancel control of the sign-up privacy dialog: it logs the tap,
 * closes the privacy policy dialog and turns the create-account button back on.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class CancelClickListener2 extends ThrottledClickListener {

    public final SignUpFragment fragment;

    public CancelClickListener2(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.info("cancelText.onSingleClick()");
        fragment.privacyPolicyDialog.dismiss();
        fragment.createAccountButton.setEnabled(true);
    }
}
