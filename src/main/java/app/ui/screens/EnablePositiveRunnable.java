/*
 * Re-enables the email verification fragment's resend button when run; whoever schedules this
 * runnable decides when that happens.
 */
package app.ui.screens;

public class EnablePositiveRunnable implements Runnable {

    private final EmailVerificationFragment fragment;

    public EnablePositiveRunnable(EmailVerificationFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void run() {
        fragment.resendButton.setEnabled(true);
    }
}
