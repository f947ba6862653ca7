/*
 * Positive action of the sign-up dialog offering reactivation. It closes the dialog, records the
 * choice, and resends the sign-up with the fragment's stored token, credentials, timestamp and
 * referral code.
 */
package app.ui.screens;

import app.base.GenericDialog;
import app.location.PrefManager;
import com.cyrenix.consumer.fragments.SignUpFragment;

public class ReactivateAccountListener implements GenericDialog.PositiveListener {

    public final SignUpFragment fragment;

    public final GenericDialog presenter;

    public ReactivateAccountListener(SignUpFragment fragment, GenericDialog presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void onConfirmed() {
        presenter.dismiss();
        // The flag is stored before the request goes out, so it is already set by the time any
        // response is handled.
        PrefManager.put("reactivated_account", Boolean.TRUE);
        fragment.notifyHostResult();
        // The final argument true is the only thing that sets this call apart from the fragment's
        // values.
        fragment.getViewModel().sendMessage(fragment.recaptchaToken, fragment.email, fragment.password,
                fragment.requestTimestamp, fragment.referralCode, true);
    }
}
