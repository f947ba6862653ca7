/*
 * Ends the sponsored success screen when its continue control is clicked, using the activity
 * passed in at construction.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SponsoredSuccessActivity;

/**
 * Continue on the sponsored action success screen closes it.
 */
public class SponsoredContinueClickListener extends ThrottledClickListener {
    public final SponsoredSuccessActivity activity;

    public SponsoredContinueClickListener(SponsoredSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        // Only this activity is finished; nothing else is called.
        activity.finish();
    }
}
