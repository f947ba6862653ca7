/*
 * Closes the country selection screen on a click by calling the activity's onBackPressed, the same
 * route as the system back button.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.CountrySelectionActivity;

public class CountrySelectionClickListener extends ThrottledClickListener {

    public final CountrySelectionActivity activity;

    public CountrySelectionClickListener(final CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
