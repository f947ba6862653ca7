/*
 * Throttled click handler that closes the rate-app screen by finishing its activity, without
 * logging or submitting anything.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.RateAppActivity;

import app.util.ThrottledClickListener;

public class RateAppCloseListener extends ThrottledClickListener {

    public final RateAppActivity activity;

    public RateAppCloseListener(RateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.finish();
    }
}
