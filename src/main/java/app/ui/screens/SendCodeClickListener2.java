/*
 * Sends the verification code for the held PhoneFragment when the button is clicked, through the
 * onSingleClick hook of ThrottledClickListener.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class SendCodeClickListener2 extends ThrottledClickListener {
    public final PhoneFragment fragment;

    public SendCodeClickListener2(PhoneFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.info("sendCodeButton.onSingleClick()");

        PhoneFragment.sendVerificationCode(fragment);
    }
}
