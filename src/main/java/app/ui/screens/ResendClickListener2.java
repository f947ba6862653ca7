package app.ui.screens;

import android.os.Handler;
import android.view.View;

import app.location.PrefManager;
import app.util.ThrottledClickListener;

import static app.util.Logger.LogLevel.I;

public class ResendClickListener2 extends ThrottledClickListener {

    public final EmailVerificationFragment fragment;

    public ResendClickListener2(EmailVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(I, "resendButton.onSingleClick()");
        fragment.logger.log(I, "onResendButtonClick()");
        // The button stays disabled for 60000 ms (60 seconds), until ResendTimeoutRunnable runs.
        fragment.resendButton.setEnabled(false);
        fragment.resendHandler = new Handler();
        fragment.resendHandler.postDelayed(new EnableButtonRunnable(fragment), 60000L);
        // The email is reread on every click. It comes from the phone key when forgotPassword
        // is set and from the plain key otherwise, and is empty if absent.
        fragment.email = PrefManager.getString(fragment.forgotPassword ? "consumer_email_phone" : "consumer_email", "");
        fragment.notifyHostResult();
        fragment.getViewModel().requestHandler.submitVerification(fragment.email, fragment.forgotPassword ? 1 : 0);
    }
}
