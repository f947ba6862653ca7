/*
 * Forwards a click to PromotionDetailActivity.logDialogNotNow with the activity held by this
 * listener. The listener keeps no state besides that activity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.PromotionDetailActivity;

public class PromotionDetailClickListener extends ThrottledClickListener {

    public final PromotionDetailActivity activity;

    public PromotionDetailClickListener(PromotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        PromotionDetailActivity.logDialogNotNow(activity);
    }
}
