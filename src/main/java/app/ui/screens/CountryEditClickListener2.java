/*
 * Opens country selection from the inaccurate-location screen. It asks for a list without country
 * codes and expects a result under request code 901.
 */
package app.ui.screens;

import android.content.Intent;
import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.CountrySelectionActivity;

public class CountryEditClickListener2 extends ThrottledClickListener {

    public final LocationInaccurateFragment owner;

    public CountryEditClickListener2(LocationInaccurateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        owner.logger.info("countryEdit.onSingleClick()");

        // Opens the country list without country codes
        owner.logger.info("launchCountrySelectionActivity() showCountryCodes: " + false);
        // mode is reset to 0 on every tap, before the activity check.
        owner.mode = 0;
        Intent intent = new Intent(owner.getContextSafe(), CountrySelectionActivity.class);
        intent.putExtra("EXTRA_SHOW_COUNTRY_CODES", false);
        // Without an attached activity, the tap only logs and resets mode. The host is notified
        // only when the selection screen is actually started.
        if (owner.getActivity() != null) {
            owner.notifyHostResult();
            owner.getActivity().startActivityForResult(intent, 901);
        }
    }
}
