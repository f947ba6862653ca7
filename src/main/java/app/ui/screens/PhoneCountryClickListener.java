/*
 * Opens the country selection screen when the phone fragment's country control is tapped. It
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

public class PhoneCountryClickListener extends ThrottledClickListener {
    public final PhoneFragment fragment;

    public PhoneCountryClickListener(PhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(Logger.LogLevel.I, "layoutPhone.onSingleClick()");
        PhoneFragment phoneFragment = fragment;
        phoneFragment.logger.log(Logger.LogLevel.I, "launchCountrySelectionActivity()");
        Intent intent = new Intent(phoneFragment.getContextSafe(), CountrySelectionActivity.class);
        intent.putExtra("EXTRA_SHOW_COUNTRY_CODES", true);
        // When the fragment is detached there is no activity, so the tap opens nothing.
        if (phoneFragment.getActivity() != null) {
            phoneFragment.getActivity().startActivityForResult(intent, 901);
        }
    }
}
