/*
 * Shows the sponsored surveys disclaimer when the tooltip is tapped. It first logs an event that
 * records which content was on screen.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SponsoredSurveysActivity;

public class SponsoredSurveysTooltipClickListener extends ThrottledClickListener {

    /**
     * The activity.
     */
    private final SponsoredSurveysActivity activity;

    public SponsoredSurveysTooltipClickListener(SponsoredSurveysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // The inventory fragment takes precedence. The web view cases are checked only when it is
        // null or not added, and if neither applies, no event is logged.
        if (activity.inventoryFragment != null && activity.inventoryFragment.isAdded()) {
            EventsManager.logEvent("s_survey_inventory_tooltip");
        } else if (activity.isWebViewFragmentVisible()) {
            if (activity.webViewFragment.isWebViewShown()) {
                EventsManager.logEvent("s_survey_wv_tooltip");
            } else {
                EventsManager.logEvent("s_survey_empty_tooltip");
            }
        }

        // disclaimerDismissible is set on every tap, whichever branch above logged.
        activity.disclaimerDismissible = true;
        activity.showFragment("sponsoredSurveysDisclaimerFragment");
    }
}
