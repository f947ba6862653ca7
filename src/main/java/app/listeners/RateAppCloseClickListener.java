/*
 * Closes the rate-app screen on a click by calling finish() on the activity, with nothing logged
 * or recorded first.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RateAppActivity;

public class RateAppCloseClickListener extends ThrottledClickListener {

    public final RateAppActivity activity;

    public RateAppCloseClickListener(RateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.finish();
    }
}
