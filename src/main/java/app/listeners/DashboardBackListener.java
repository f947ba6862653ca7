/*
 * Routes LocationInaccurateFragment's country callback to the dashboard: an updated country calls
 * getRedeemVerify again, and cancelling triggers back navigation.
 */
package app.listeners;

import com.cyrenix.consumer.DashboardActivity;

import app.ui.screens.LocationInaccurateFragment;

public class DashboardBackListener implements LocationInaccurateFragment.LocationCallback {
    public final DashboardActivity activity;

    public DashboardBackListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryUpdated() {
        activity.getRedeemVerify();
    }

    @Override
    public void onCountryCancelled() {
        activity.onBackPressed();
    }
}
