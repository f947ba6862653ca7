package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class SignUpContinueClickListener extends ThrottledClickListener {

    public final SignUpFragment fragment;

    public SignUpContinueClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick2(View v) {
        fragment.logger.log(Logger.LogLevel.I, "continueButton.onClick()");
        // The welcome dialog is dismissed before the view model's handler continues.
        fragment.welcomeDialog.dismiss();
        fragment.getViewModel().handler.onContinue();
    }
}
