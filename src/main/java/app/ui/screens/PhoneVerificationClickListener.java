/*
 * Logs a click on the phone verification area at warning level and then hides the soft keyboard on
 * the owning PhoneFragment.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class PhoneVerificationClickListener extends ThrottledClickListener {

    public final PhoneFragment owner;

    public PhoneVerificationClickListener(PhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.W, "phoneVerificationLayout.onSingleClick()");
        owner.hideSoftKeyboard();
    }
}
