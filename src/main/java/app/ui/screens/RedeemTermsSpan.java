/*
 * Makes part of the raffle review text a link that shows the redeem terms fragment through the
 * host activity.
 */
package app.ui.screens;

import android.text.style.ClickableSpan;
import android.view.View;

import com.cyrenix.consumer.RedeemRaffleActivity;

public class RedeemTermsSpan extends ClickableSpan {

    public final RedeemRaffleReviewFragment owner;

    public RedeemTermsSpan(RedeemRaffleReviewFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens the terms fragment through ReviewRedeemListener.activity when a listener is set. The link
     * keeps the default ClickableSpan style.
     */
    @Override
    public void onClick(View widget) {
        owner.logger.debug("underline onClick()");

        owner.logger.info("showRedeemConditions()");
        // The listener is cast to RedeemRaffleActivity.ReviewRedeemListener, so any other
        // implementation throws. The click is logged by both the fragment and that activity.
        RedeemRaffleReviewFragment.RedeemListener listener = owner.listener;
        if (listener != null) {
            RedeemRaffleActivity.ReviewRedeemListener reviewListener =
                (RedeemRaffleActivity.ReviewRedeemListener) listener;
            reviewListener.activity.logger.info("onShowRedeemTerms()");
            reviewListener.activity.showFragment("redeemTermsFragment");
        }
    }
}
