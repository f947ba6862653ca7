/*
 * Reacts to the two outcomes of a reward callback for the promotion website activity. Confirming
 * finishes the activity, while dismissing opens DABActivity without finishing the current screen.
 */
package app.listeners;

import android.content.Intent;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.PromotionWebsiteActivity;
import com.cyrenix.derived.BTActionActivity;

public class PromotionWebsiteActionListener implements BTActionActivity.RewardCallback {

    public final PromotionWebsiteActivity activity;

    public PromotionWebsiteActionListener(PromotionWebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.finish();
    }

    @Override
    public void onDismissed() {
        activity.startActivity(new Intent(activity, DABActivity.class));
    }
}
