/*
 * A click hides the clicked view itself with GONE, which frees its layout space, then asks the
 * insights activity to display tab 0.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.InsightsActivity;

public class InsightsHideClickListener extends ThrottledClickListener {
    public final InsightsActivity activity;

    public InsightsHideClickListener(InsightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        view.setVisibility(View.GONE);
        this.activity.displayTab(0);
    }
}
