/*
 * Moves raffle redemption from choosing a ticket count to the review step. On a throttled tap it
 * copies the fragment's chosen count into the hosting activity, logs a continue event and updates
 * the header message. It then shows the review fragment.
 */
package app.ui.screens;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemRaffleActivity;

public class RedeemContinueClickListener extends ThrottledClickListener {
    public final RedeemRaffleTicketsFragment fragment;

    public RedeemContinueClickListener(final RedeemRaffleTicketsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        // With no listener set the tap is ignored.
        if (fragment.listener != null) {
            int tickets = fragment.ticketCount;
            // The listener is the activity's inner class; work on its enclosing activity
            RedeemRaffleActivity activity = ((RedeemRaffleActivity.TicketsListener) fragment.listener).activity;
            activity.logger
                    .log(Logger.LogLevel.I, "onContinueButtonClicked() tickets: " + tickets);
            activity.logger.log(Logger.LogLevel.I, "logRafflesRedeemContinue()");
            EventsManager.logEvent("bigintraffle_redeem_continue");
            // Copies the count chosen on this screen into the activity before the review step is
            // shown.
            activity.ticketCount = tickets;
            activity.myBucketView.showHeaderMessage(activity.getString(R.string.redeem_transaction_review_title));
            // Clears the activity's cached review fragment before showing the review step by its
            // tag.
            activity.reviewFragment = null;
            activity.showFragment("redeemRaffleReviewFragment");
        }
    }
}
