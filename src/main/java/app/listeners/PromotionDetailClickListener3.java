/*
 * Opens the activity's reward prompts on a plain, unthrottled click, passing null, null and the
 * stored flag. When the prompt reports dismissal, the callback starts DABActivity and finishes the
 * promotion screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.PromotionDetailActivity;
import com.cyrenix.derived.BTActionActivity;

public class PromotionDetailClickListener3 implements View.OnClickListener {

    private final PromotionDetailActivity activity;
    private final boolean flag;

    public PromotionDetailClickListener3(PromotionDetailActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        activity.showRewardPrompts(null, null, flag,
                new BTActionActivity.RewardCallback() {
                    @Override
                    public void onDismissed() {
                        activity.startActivity(new Intent(activity, DABActivity.class));
                        activity.finish();
                    }

                    @Override
                    public void onConfirmed() {

                    }
                });
    }
}
