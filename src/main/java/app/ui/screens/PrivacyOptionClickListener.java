package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Opens the privacy policy through the view model's navigator, after logging the tap.
 */
public class PrivacyOptionClickListener extends ThrottledClickListener {
    public final CredentialsFragment fragment;

    public PrivacyOptionClickListener(CredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick2(View view) {
        fragment.logger.log(Logger.LogLevel.I, "privacyOption.onSingleClick()");
        fragment.getViewModel().navigator.showPrivacyPolicy();
    }
}
