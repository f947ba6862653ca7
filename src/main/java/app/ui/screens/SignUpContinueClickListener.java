/*
 * Handles a continue tap for a SignUpFragment: logs it, dismisses the fragment's welcomeDialog and
 * starts a token fetch through its view model's requester.
 */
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
    public void onSingleClick(View v) {
        fragment.logger.log(Logger.LogLevel.I, "continueButton.onClick()");
        // The welcome dialog is dismissed before the terms of use are fetched.
        fragment.welcomeDialog.dismiss();
        // welcomeDialog and the view model must be non-null here.
        fragment.getViewModel().requester.fetchToken();
    }
}
