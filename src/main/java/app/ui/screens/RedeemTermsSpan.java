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
     * Opens the terms fragment through ReviewListener.this$0 when a listener is set. The link
     * keeps the default ClickableSpan style.
     */
    @Override
    public void onClick(View widget) {
        owner.logger.debug("underline onClick()");

        owner.logger.info("showRedeemConditions()");
        RedeemRaffleReviewFragment.Listener listener = owner.listener;
        if (listener != null) {
            RedeemRaffleActivity.ReviewListener reviewListener =
                (RedeemRaffleActivity.ReviewListener) listener;
            reviewListener.this$0.logger.info("onShowRedeemTerms()");
            reviewListener.this$0.showFragment("redeemTermsFragment");
        }
    }
}
