/*
 * Picasso load callback used by PromotionDetailActivity. The banner placeholder icon stays on
 * screen until a load succeeds, so after a failed load it remains the visible fallback.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.PromotionDetailActivity;
import com.squareup.picasso.Callback;

public class PromotionDetailVisibilityListener implements Callback {

    public final PromotionDetailActivity activity;

    public PromotionDetailVisibilityListener(PromotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
    }

    /**
     * Hides the banner placeholder icon. The other callback, onError(), does nothing.
     */
    @Override
    public void onSuccess() {
        activity.bannerPlaceholderIcon.setVisibility(View.GONE);
    }

}
