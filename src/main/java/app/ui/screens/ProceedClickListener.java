/*
 * Throttled click handler for the CodeVerificationFragment proceed button; a click only logs at
 * warning level and hides the soft keyboard, submitting nothing.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class ProceedClickListener extends ThrottledClickListener {
    public final CodeVerificationFragment owner;

    public ProceedClickListener(CodeVerificationFragment codeVerificationFragment) {
        super();
        this.owner = codeVerificationFragment;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.W, "onClick!");
        owner.hideSoftKeyboard();
    }
}
