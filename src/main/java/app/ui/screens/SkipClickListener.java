/*
 * Throttled handler for the PhoneVerificationFragment skip button: it logs the click and asks the
 * fragment's login listener to open code verification with an empty Bundle.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class SkipClickListener extends ThrottledClickListener {
    public final PhoneVerificationFragment host;

    public SkipClickListener(PhoneVerificationFragment phoneVerificationFragment) {
        super();
        this.host = phoneVerificationFragment;
    }

    @Override
    public void onSingleClick(View v) {
        host.logger.log(Logger.LogLevel.I, "skipButton.onSingleClick()");

        Bundle bundle = new Bundle();

        host.getLoginListener().openCodeVerification(bundle);
    }
}
