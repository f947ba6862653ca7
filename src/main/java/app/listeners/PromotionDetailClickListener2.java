/*
 * Records the take-survey dialog event, then runs PromotionDetailActivity.onPromotionEnded for the
 * same activity.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.PromotionDetailActivity;

import app.util.ThrottledClickListener;

public class PromotionDetailClickListener2 extends ThrottledClickListener {
    public final PromotionDetailActivity activity;

    public PromotionDetailClickListener2(PromotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        // The event is logged before onPromotionEnded, so it is recorded before the ending logic
        // runs.
        PromotionDetailActivity.logDialogTakeSurvey(activity);
        PromotionDetailActivity.onPromotionEnded(activity);
    }
}
