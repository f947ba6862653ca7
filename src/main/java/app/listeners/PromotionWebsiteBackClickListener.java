/*
 * Sends a single click on the promotion website screen's back control to the activity's
 * onBackPressed, the same path the system back key uses.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.PromotionWebsiteActivity;

public class PromotionWebsiteBackClickListener extends ThrottledClickListener {
    public final PromotionWebsiteActivity activity;

    public PromotionWebsiteBackClickListener(PromotionWebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.onBackPressed();
    }
}
