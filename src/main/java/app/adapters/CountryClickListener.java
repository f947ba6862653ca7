/*
 * Handles a tap on a country row, guarded against repeated taps by ThrottledClickListener's
 * onSingleClick. When the adapter has a listener, that listener is cast to
 * CountrySelectionActivity. The country's fields are then packed as extras into a result Intent,
 * and the activity finishes with RESULT_OK. With no listener the tap is only logged.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrenix.consumer.CountrySelectionActivity;
import com.cyrenix.network.models.Country;
import com.cyrenix.utils.BTUtils;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class CountryClickListener extends ThrottledClickListener {
    public final CountriesAdapter adapter;
    public final Country country;

    public CountryClickListener(CountriesAdapter adapter, Country country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public void onSingleClick(View view) {
        CountriesAdapter.logger.log(Logger.LogLevel.I, "selectCountry() country: " + country.getName());
        CountriesAdapter.CountriesListener listener = adapter.listener;
        if (listener != null) {
            // Return the selected country to the selection screen
            CountrySelectionActivity activity = (CountrySelectionActivity) listener;
            activity.logger.log(Logger.LogLevel.I, "onCountrySelected() country: " + country.getName());
            Intent intent = new Intent();
            intent.putExtra("EXTRA_COUNTRY_ID", country.getId());
            intent.putExtra("EXTRA_COUNTRY_NAME", country.getName());
            intent.putExtra("EXTRA_COUNTRY_CODE", country.getPhoneCode());
            intent.putExtra("EXTRA_COUNTRY_A2", country.getAlphaCode());
            // The flag URL extra is added only when it is non-blank, so whoever reads the result
            // must allow it to be absent.
            if (BTUtils.isNotBlank(country.getFlag())) {
                intent.putExtra("EXTRA_COUNTRY_FLAG_URL", country.getFlag());
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
