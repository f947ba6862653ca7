/*
 * Logs a tap on the phone layout of a SignUpFragment and launches country selection through the
 * fragment's static launchCountrySelectionActivity2, passing the fragment itself.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class SignUpPhoneClickListener extends ThrottledClickListener {

    public final SignUpFragment fragment;

    public SignUpPhoneClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.log(Logger.LogLevel.I, "layoutPhone.onSingleClick()");
        // Opens the country list with its phone codes.
        SignUpFragment.launchCountrySelectionActivity2(fragment, true);
    }
}
