/*
 * Handles a throttled tap on the privacy policy accept button of the sign-up fragment. It logs the
 * tap, closes the policy dialog, records an accept event and shows the next dialog. It then stores
 * in preferences that the policy was shown.
 */
package app.ui.screens;

import android.view.View;

import app.location.EventsManager;
import app.location.PrefManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class AcceptPolicyClickListener extends ThrottledClickListener {
    public final SignUpFragment fragment;

    public AcceptPolicyClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.log(Logger.LogLevel.I, "acceptButton.onSingleClick()");
        fragment.privacyPolicyDialog.dismiss();
        EventsManager.logEvent("privacypolicy_accept");
        fragment.showMonetizationDialog2();
        PrefManager.put("privacy_policy_shown", Boolean.TRUE);
    }
}
