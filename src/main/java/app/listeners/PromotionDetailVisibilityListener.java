package app.listeners;

import android.view.View;

import com.cyrenix.consumer.PromotionDetailActivity;
import g.s.b.e_2;

public class PromotionDetailVisibilityListener implements e_2 {

    public final PromotionDetailActivity activity;

    public PromotionDetailVisibilityListener(PromotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    /**
     * Hides the banner placeholder icon. The other callback, a(), does nothing.
     */
    @Override
    public void b() {
        activity.bannerPlaceholderIcon.setVisibility(View.GONE);
    }

}
