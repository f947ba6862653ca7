/*
 * Opens the country selection screen when the login fragment's phone country control is tapped. It
 * passes an extra asking for country codes and starts the screen through the hosting activity with
 * request code 901, so the result goes to the activity's onActivityResult rather than to the
 * fragment.
 */
package app.ui.screens;

import android.content.Intent;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.CountrySelectionActivity;

public class CountryPickerClickListener extends ThrottledClickListener {
    public final LoginFragment fragment;

    public CountryPickerClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(Logger.LogLevel.I, "layoutPhone.onSingleClick()");
        LoginFragment loginFragment = fragment;
        loginFragment.logger.log(Logger.LogLevel.I, "launchCountrySelectionActivity()");
        Intent intent = new Intent(loginFragment.getContextSafe(), CountrySelectionActivity.class);
        intent.putExtra("EXTRA_SHOW_COUNTRY_CODES", true);
        // When the fragment is detached there is no activity, so the tap opens nothing.
        if (loginFragment.getActivity() != null) {
            loginFragment.getActivity().startActivityForResult(intent, 901);
        }
    }
}
