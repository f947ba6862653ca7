/*
 * Throttled click handler that opens or closes the promotion's company info section and rotates
 * the clicked arrow view to match. Opening also logs an analytics event and scrolls the page to
 * its bottom.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.PromotionDetailActivity;

import app.location.EventsManager;
import app.util.ThrottledClickListener;

public class PromotionDetailExpandListener extends ThrottledClickListener {

    public final PromotionDetailActivity activity;

    public PromotionDetailExpandListener(PromotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        if (activity.companyInfoCollapsible.getVisibility() == View.VISIBLE) {
            activity.companyInfoCollapsible.setVisibility(View.GONE);
            v.setRotation(180);
        } else {
            EventsManager.logEvent("bigrewards_detail_expand");
            activity.companyInfoCollapsible.setVisibility(View.VISIBLE);
            v.setRotation(0);
            // The 300 ms delay gives the newly visible section time to be laid out before
            // fullScroll measures the content.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 300);
        }
    }
}
