/*
 * Handles the no-thanks tap on the promotion website screen. It logs the choice, then either shows
 * the completed fragment or goes back.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.PromotionWebsiteActivity;
import com.cyrenix.network.models.PromotionCompleteData;

public class PromotionWebsiteClickListener extends ThrottledClickListener {

    private final PromotionWebsiteActivity activity;

    public PromotionWebsiteClickListener(PromotionWebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        PromotionWebsiteActivity.logEligibleNoThanks(activity);
        // The loaded check comes first, so the promotion is read only once loading is reported. A
        // reward of 0.0 or less goes back instead. A reward of 5.0 builds completion data with 5.0
        // for both values.
        if (activity.isPromotionLoaded() && activity.promotionDetail.getPromotion().getActionRelatedReward() > 0.0) {
            activity.showCompletedFragment(new PromotionCompleteData(activity.promotionDetail.getPromotion().getActionRelatedReward(), activity.promotionDetail.getPromotion().getActionRelatedReward()));
        } else {
            activity.onBackPressed();
        }
    }
}
