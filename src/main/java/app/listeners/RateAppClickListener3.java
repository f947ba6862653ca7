/*
 * Handles the no answer on the rate-app screen by logging it through RateAppActivity.logAppNo and
 * then finishing the activity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.RateAppActivity;

public class RateAppClickListener3 extends ThrottledClickListener {

    private final RateAppActivity activity;

    public RateAppClickListener3(RateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        RateAppActivity.logAppNo(activity);
        activity.finish();
    }
}
