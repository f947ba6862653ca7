/*
 * Opens the contact-support flow from the unusual-activity screen through the owner's listener,
 * which is taken to be a SponsoredSurveysActivity.UnusualActivityListenerImpl.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SponsoredSurveysActivity;

public class SponsoredSurveysClickListener extends ThrottledClickListener {

    public final UnusualActivityFragment owner;

    public SponsoredSurveysClickListener(UnusualActivityFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        // With no listener set the click does nothing; otherwise the cast reaches the activity
        // that starts the support intent.
        if (owner.listener != null) {
            SponsoredSurveysActivity.launchContactSupportIntent(
                ((SponsoredSurveysActivity.UnusualActivityListenerImpl) owner.listener).activity);
        }
    }

}
