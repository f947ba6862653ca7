/*
 * Logs a tap on the skip button of a PhoneFragment and reports it through the fragment's confirm
 * listener, which must be non-null.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class SkipClickListener2 extends ThrottledClickListener {

    public final PhoneFragment owner;

    public SkipClickListener2(PhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.I, "skipButton.onSingleClick()");
        owner.getConfirmListener().onSkip();
    }
}
