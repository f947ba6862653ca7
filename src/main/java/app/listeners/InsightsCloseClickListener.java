/*
 * Finishes the insights activity on click; the clicked view is not used.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.InsightsActivity;

public class InsightsCloseClickListener extends ThrottledClickListener {

    public final InsightsActivity activity;

    public InsightsCloseClickListener(InsightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        activity.finish();
    }
}
