/*
 * Hides the soft keyboard when the email verification layout gets a throttled tap, after logging
 * the tap at warning level.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class EmailVerificationClickListener extends ThrottledClickListener {

    public final EmailVerificationFragment owner;

    public EmailVerificationClickListener(EmailVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        owner.logger.warn("emailVerificationLayout.onSingleClick()");
        owner.hideSoftKeyboard();
    }
}
