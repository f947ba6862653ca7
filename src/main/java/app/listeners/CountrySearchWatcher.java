package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.adapters.CountriesAdapter;

import com.cyrenix.consumer.CountrySelectionActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Country;

import io.realm.RealmFieldType;
import io.realm.RealmQuery;
import io.realm.internal.TableQuery;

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
        // Empty text resets the adapter to all countries. This is handled here because
        // onTextChanged skips empty input.
        if (s.length() <= 0) {
            j.c.s realm = activity.realm;
            realm.d();
            adapter.p(new RealmQuery<>(realm, Country.class).f());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
        // Lookup falls back in steps: case-insensitive name prefix, then a second case-insensitive
        // name query, then phone code.
        if (chars.length() > 0) {
            j.c.s realm = activity.realm;
            realm.d();
            RealmQuery<Country> countryBuilder = new RealmQuery<>(realm, Country.class);
            String prefix = chars.toString();
            j.c.d_2 casing = j.c.d_2.INSENSITIVE;
            // Case-insensitive prefix match on the country name.
            countryBuilder.b.d();
            j.c.h_2 schema = (j.c.h_2) countryBuilder.d;
            RealmFieldType[] types = new RealmFieldType[]{RealmFieldType.STRING};
            j.c.o0.t.c_2 descriptor = j.c.o0.t.c_2.d(new j.c.h0(schema.a), schema.c, "name", types);
            TableQuery tableQuery = countryBuilder.c;
            long[] columnKeys = descriptor.e();
            long[] tableKeys = descriptor.f();
            // The prefix is matched on the "name" column, with the casing value taken from
            // INSENSITIVE.
            tableQuery.nativeBeginsWith(tableQuery.b, columnKeys, tableKeys, prefix, casing.getValue());
            tableQuery.c = false;
            // Runs only when the prefix query gives countryBuilder.b() of zero or less.
            if (countryBuilder.b() <= 0) {
                realm = activity.realm;
                realm.d();
                countryBuilder = new RealmQuery<>(realm, Country.class);
                countryBuilder.a("name", chars.toString(), j.c.d_2.INSENSITIVE);
            }
            if (countryBuilder.b() <= 0) {
                // Keeps only digits and dots, e.g. "+44" becomes "44". For "abc" the result is
                // empty, so the name query is kept.
                String numberProperty = String.valueOf(chars.toString()).replaceAll("[^\\d.]", "");
                if (numberProperty.length() > 0) {
                    realm = activity.realm;
                    realm.d();
                    countryBuilder = new RealmQuery<>(realm, Country.class);
                    countryBuilder.a("phoneCode", numberProperty, j.c.d_2.SENSITIVE);
                }
            }
            // The no-results views show only when the final query has nothing. INVISIBLE keeps
            // their layout space.
            activity.findViewById(R.id.imageViewNoResults).setVisibility
                    (countryBuilder.b() > 0 ? View.INVISIBLE : View.VISIBLE);
            activity.findViewById(R.id.textViewNoResults).setVisibility
                    (countryBuilder.b() > 0 ? View.INVISIBLE : View.VISIBLE);
            // The adapter gets the final query even when it is empty, so the list clears.
            adapter.p(countryBuilder.f());
        }
    }

}
