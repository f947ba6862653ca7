/*
 * Opens the country selection screen when the phone layout gets a throttled tap, passing a flag
 * extra and asking for a result.
 */
package app.ui.screens;

import android.content.Intent;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CountrySelectionActivity;

public class LayoutPhoneClickListener extends ThrottledClickListener {
    public final PhoneVerificationFragment fragment;

    public LayoutPhoneClickListener(final PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(Logger.LogLevel.I, "layoutPhone.onSingleClick()");
        fragment.logger.log(Logger.LogLevel.I, "launchCountrySelectionActivity()");
        Intent intent = new Intent(fragment.requireContext(), CountrySelectionActivity.class);
        intent.putExtra("EXTRA_SHOW_COUNTRY_CODES", true);

        // The result is requested through the host activity with request code 901, so the
        // activity's onActivityResult receives it; with no attached activity the tap only logs.
        if (fragment.getActivity() != null) {
            fragment.getActivity().startActivityForResult(intent, 901);
        }
    }
}
