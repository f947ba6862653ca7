/*
 * Opens the country selection screen from a ForgotPasswordFragment with country codes shown,
 * logging both the tap and the launch.
 */
package app.ui.screens;

import android.content.Intent;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.CountrySelectionActivity;

public class CountryPickerClickListener2 extends ThrottledClickListener {

    public final ForgotPasswordFragment owner;

    public CountryPickerClickListener2(ForgotPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.I, "layoutPhone.onSingleClick()");
        ForgotPasswordFragment fragment = owner;
        {
            fragment.logger.log(Logger.LogLevel.I, "launchCountrySelectionActivity()");
            Intent intent = new Intent(fragment.getContextSafe(), CountrySelectionActivity.class);
            intent.putExtra("EXTRA_SHOW_COUNTRY_CODES", true);
            if (fragment.getActivity() != null) {
                // Started through the activity, so the result comes back to the activity with
                // request code 901, not to the fragment; if the fragment is detached, nothing
                // starts.
                fragment.getActivity().startActivityForResult(intent, 901);
            }
        }
    }
}
