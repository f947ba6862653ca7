/*
 * Routes a throttled tap on the back control to SponsoredSurveysActivity's own onBackPressed, so
 * the control acts exactly like the system back button on that screen.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SponsoredSurveysActivity;

/**
 * Listener for handling back click events in {@code SponsoredSurveysActivity}.
 */
public class BackClickListener extends ThrottledClickListener {

    public final SponsoredSurveysActivity activity;

    public BackClickListener(SponsoredSurveysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onBackPressed();
    }

}
