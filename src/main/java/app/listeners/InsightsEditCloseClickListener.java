/*
 * Closes the insights edit screen on a tap by finishing the activity without setting a result, so
 * the caller gets whatever result was set earlier, or RESULT_CANCELED by default.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.InsightsEditItemActivity;

/**
 * Insights Edit Close Click Listener
 *
 */

public class InsightsEditCloseClickListener extends ThrottledClickListener {

    public final InsightsEditItemActivity activity;

    public InsightsEditCloseClickListener(InsightsEditItemActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.finish();
    }

}
