/*
 * Re-enables the email verification fragment's resend button when run; it holds no state beyond
 * the fragment reference.
 */
package app.ui.screens;

public class EnableButtonRunnable implements Runnable {
    public final EmailVerificationFragment fragment;

    public EnableButtonRunnable(EmailVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resendButton.setEnabled(true);
    }
}
