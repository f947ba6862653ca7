/*
 * Filters the country list in CountrySelectionActivity as the search text changes, querying the
 * activity's Realm and handing results to CountriesAdapter. onTextChanged tries up to three
 * queries in turn: name prefix, then name substring, then phone-code digits. It keeps the first
 * query that matches. afterTextChanged restores the full list once the text is empty. Both paths
 * set the visibility of the no-results image and text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.adapters.CountriesAdapter;

import com.cyrenix.consumer.CountrySelectionActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Country;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Filters adapter to reflect search query.
 */
public class CountrySearchWatcher implements TextWatcher {

    public final CountrySelectionActivity activity;
    public final CountriesAdapter adapter;

    public CountrySearchWatcher(CountrySelectionActivity activity, CountriesAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field shows every country again and hides the no-results views. findAllAsync
        // loads in the background, so the adapter receives results that fill in later.
        if (s.length() <= 0) {
            Realm realm = activity.realm;
            adapter.updateData(realm.where(Country.class).findAllAsync());
            activity.findViewById(R.id.imageViewNoResults).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.textViewNoResults).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
        // Empty text is skipped here; afterTextChanged runs next and resets the list.
        if (chars.length() > 0) {
            Realm realm = activity.realm;
            RealmQuery<Country> countryBuilder = realm.where(Country.class);
            String prefix = chars.toString();
            // Case-insensitive prefix match on the country name.
            countryBuilder.beginsWith("name", prefix, Case.INSENSITIVE);
            // Runs only when the prefix query gives countryBuilder.count() of zero or less.
            if (countryBuilder.count() <= 0) {
                realm = activity.realm;
                countryBuilder = realm.where(Country.class);
                countryBuilder.contains("name", chars.toString(), Case.INSENSITIVE);
            }
            if (countryBuilder.count() <= 0) {
                // Only digits and dots are kept. When no name matches, "+44" searches phone codes
                // for "44". Text with no digits, such as "xyz", leaves the empty name query in
                // place, so the no-results views appear.
                String numberProperty = String.valueOf(chars.toString()).replaceAll("[^\\d.]", "");
                if (numberProperty.length() > 0) {
                    realm = activity.realm;
                    countryBuilder = realm.where(Country.class);
                    countryBuilder.contains("phoneCode", numberProperty, Case.SENSITIVE);
                }
            }
            // count() is run again on the final query for each view. The no-results views show
            // only when the last query tried matched nothing.
            activity.findViewById(R.id.imageViewNoResults).setVisibility
                    (countryBuilder.count() > 0 ? View.INVISIBLE : View.VISIBLE);
            activity.findViewById(R.id.textViewNoResults).setVisibility
                    (countryBuilder.count() > 0 ? View.INVISIBLE : View.VISIBLE);
            adapter.updateData(countryBuilder.findAllAsync());
        }
    }

}
