package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Loads the privacy policy through the view model's requester, after logging the tap.
 */
public class PrivacyOptionClickListener extends ThrottledClickListener {
    public final LoginFragment fragment;

    public PrivacyOptionClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(Logger.LogLevel.I, "privacyOption.onSingleClick()");
        fragment.getViewModel().requester.refresh();
    }
}
