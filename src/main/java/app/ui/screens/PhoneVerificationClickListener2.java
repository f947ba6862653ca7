/*
 * Handles a throttled tap on the phone verification layout by hiding the soft keyboard, so tapping
 * outside the input closes it. It logs the tap at warning level.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

import static app.util.Logger.LogLevel.W;

public class PhoneVerificationClickListener2 extends ThrottledClickListener {

    public final PhoneVerificationFragment fragment;

    public PhoneVerificationClickListener2(PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(W, "phoneVerificationLayout.onSingleClick()");
        fragment.hideSoftKeyboard();
    }
}
