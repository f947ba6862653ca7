/*
 * Handles the outcome of the location-inaccurate fragment for the badges info screen. When the
 * country is updated and no season has loaded yet, it shows a progress dialog and starts the
 * loader. When the user cancels, it goes back and finishes the activity.
 */
package app.listeners;

import app.ui.screens.LocationInaccurateFragment;

import com.cyrenix.consumer.BadgesInfoActivity;

public class BadgesInfoNavListener implements LocationInaccurateFragment.LocationCallback {
    public final BadgesInfoActivity activity;

    public BadgesInfoNavListener(BadgesInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryUpdated() {
        BadgesInfoActivity badgesInfoActivity = this.activity;
        if (badgesInfoActivity.currentSeason == null) {
            badgesInfoActivity.showProgressDialog(-1);
            this.activity.getRequestCanceller().loader.load();
        }
    }

    @Override
    public void onCountryCancelled() {
        this.activity.onBackPressed();
        this.activity.finish();
    }
}
