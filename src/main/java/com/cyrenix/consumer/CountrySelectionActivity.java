/*
 * Shows the stored Country records from a Realm database in a vertical list the user can search,
 * and tells the caller it was cancelled on back press. onCreate runs initData before initialize,
 * because the adapter is built over the countries results that initData loads. The realm opened
 * there stays open for the life of the activity and is closed in onDestroy. If getting the default
 * Realm throws, a fallback configuration is built, its database file deleted, set as default and
 * opened.
 */
package com.cyrenix.consumer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.network.models.Country;
import com.cyrenix.utils.BTUtils;
import com.cyrenix.utils.PersistedModules;

import app.base.BaseActivity;
import app.util.Logger;
import app.listeners.CountrySearchWatcher;
import app.listeners.CountrySelectionClickListener;
import app.adapters.CountriesAdapter;

import io.realm.RealmQuery;

import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class CountrySelectionActivity extends BaseActivity implements CountriesAdapter.CountriesListener {

    /**
     * Live results of every Country row; the adapter is built over this object, so it must be
     * loaded before initialize runs.
     */
    public RealmResults<Country> countries;
    /**
     * Opened in initData and closed in onDestroy; countries can only be read while this stays
     * open.
     */
    public Realm realm;

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    @Override
    public void onBackPressed() {
        logger.log(Logger.LogLevel.I, "onBackPressed()");
        // RESULT_CANCELED tells the calling activity that no country was chosen.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        initData();
        initialize();
    }

    @SuppressWarnings("ConstantConditions")
    protected void initData(){

        logger.log(Logger.LogLevel.I, "initData()");

        try{
            // Any exception here, not only a missing default configuration, sends control to the
            // fallback below.
            realm = Realm.getDefaultInstance();
        } catch (Exception e){
            // No default instance available: set up the persisted cache configuration and retry
            RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
            configBuilder.name("persisted_cache.realm");
            configBuilder.modules(new PersistedModules());
            configBuilder.schemaVersion(1L);
            configBuilder.deleteRealmIfMigrationNeeded();
            RealmConfiguration mConfig = configBuilder.build();
            // The database file for the fallback configuration is deleted before it becomes the
            // default, so the fallback always opens an empty cache and the query below then finds
            // no countries.
            Realm.deleteRealm(mConfig);
            Realm.setDefaultConfiguration(mConfig);
            realm = Realm.getDefaultInstance();
        }

        RealmQuery<Country> query = realm.where(Country.class);
        // With no conditions on the query, findAll returns all stored Country rows.
        countries = query.findAll();
    }

    @SuppressWarnings("ConstantConditions")
    protected void initialize(){

        logger.log(Logger.LogLevel.I, "initialize()");

        // Defaults to false when the caller gives no such extra; the value is handed to the
        // adapter as showAll.
        boolean showAll = getIntent().getBooleanExtra("EXTRA_SHOW_COUNTRY_CODES", false);

        RecyclerView mRecyclerView = findViewById(R.id.countriesRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        CountriesAdapter adapter = new CountriesAdapter(countries);
        // The activity takes the adapter's CountriesListener callbacks.
        adapter.listener = this;
        adapter.showAll = showAll;
        mRecyclerView.setAdapter(adapter);

        findViewById(R.id.imageViewBack).setOnClickListener(new CountrySelectionClickListener(this));

        EditText searchEdit = findViewById(R.id.searchCountryEdit);
        Context ctx = getApplicationContext();
        BTUtils.logger.log(Logger.LogLevel.D, "SetEditTextDrawablesColor()");
        // Each non-null drawable in the absolute array and then in the relative array is tinted;
        // empty slots come back as null and are skipped.
        for (Drawable drawable : searchEdit.getCompoundDrawables()) {
            if (drawable != null) {
                BTUtils.logger.log(Logger.LogLevel.D, "CompoundDrawable drawable != null");
                BTUtils.tintDrawable(ctx, drawable, R.color.font_tertiary_color);
            }
        }
        for (Drawable drawable : searchEdit.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                BTUtils.logger.log(Logger.LogLevel.D, "CompoundDrawableRelative drawable != null");
                BTUtils.tintDrawable(ctx, drawable, R.color.font_tertiary_color);
            }
        }
        // setFilters replaces any filters set in the layout, so the emoji filter is the only one
        // left.
        searchEdit.setFilters(new InputFilter[]{new BTUtils.EmojiInputFilter()});
        searchEdit.addTextChangedListener(new CountrySearchWatcher(this, adapter));
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy; countries can't be read after this.
        realm.close();
        super.onDestroy();
    }
}
