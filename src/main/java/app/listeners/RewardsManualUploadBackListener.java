/*
 * Throttled click handler that passes a click on the manual upload screen's back control to the
 * activity's back-press handling.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.RewardsManualUploadActivity;

import app.util.ThrottledClickListener;

public class RewardsManualUploadBackListener extends ThrottledClickListener {

    public final RewardsManualUploadActivity activity;

    public RewardsManualUploadBackListener(RewardsManualUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
