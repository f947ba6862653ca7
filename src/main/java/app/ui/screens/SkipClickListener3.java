/*
 * Logs the skip tap and asks the ForgotPasswordFragment's listener to open code verification,
 * passing a Bundle whose EXTRA_FORGOT_PASSWORD flag is true.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.View;

import app.util.ThrottledClickListener;

public class SkipClickListener3 extends ThrottledClickListener {

    public final ForgotPasswordFragment owner;

    public SkipClickListener3(ForgotPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        owner.logger.info("skipButton.onSingleClick()");

        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_FORGOT_PASSWORD", true);
        owner.getListener().openCodeVerification(bundle);
    }
}
