/*
 * Close button for the promotion web page: logs an ineligible back event, clears the progress
 * dialog reference and finishes the activity.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.PromotionWebsiteActivity;

import app.util.ThrottledClickListener;

public class PromotionWebsiteCloseListener extends ThrottledClickListener {
    public final PromotionWebsiteActivity activity;

    public PromotionWebsiteCloseListener(final PromotionWebsiteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        PromotionWebsiteActivity.logIneligibleBack(activity);
        // The reference is dropped before finish, so later code in the activity sees no progress
        // dialog.
        activity.progressDialog = null;
        activity.finish();
    }

}
