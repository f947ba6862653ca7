/*
 * Logs a tap on the send button of a ForgotPasswordFragment and hands the submission to the
 * fragment's static submit2 with that fragment.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class SendClickListener extends ThrottledClickListener {

    public final ForgotPasswordFragment owner;

    public SendClickListener(ForgotPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.I, "sendButton.onSingleClick()");
        ForgotPasswordFragment.submit2(owner);
    }
}
