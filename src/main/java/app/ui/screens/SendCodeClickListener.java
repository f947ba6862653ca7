/*
 * Starts phone verification on a throttled tap of the send code button by logging the tap and
 * passing validation and sending to PhoneVerificationFragment.validateAndSendCode.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class SendCodeClickListener extends ThrottledClickListener {
    public final PhoneVerificationFragment fragment;

    public SendCodeClickListener(final PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(Logger.LogLevel.I, "sendCodeButton.onSingleClick()");
        PhoneVerificationFragment.validateAndSendCode(fragment);
    }
}
