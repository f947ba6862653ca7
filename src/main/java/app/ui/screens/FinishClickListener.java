/*
 * Handles the finish tap on the raffle redeem review screen. When a listener is present, it logs
 * the selected ticket count and records a finish event. It then asks the activity to redeem
 * tickets and disables the finish button.
 */
package app.ui.screens;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.RedeemRaffleActivity;
import com.cyrenix.consumer.RedeemRaffleActivity.ReviewRedeemListener;

public class FinishClickListener extends ThrottledClickListener {
    public final RedeemRaffleReviewFragment owner;

    public FinishClickListener(RedeemRaffleReviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        if (owner.listener != null) {
            int ticketsAmount = owner.ticketsAmount;
            // The cast assumes the listener is the activity's ReviewRedeemListener; any other type
            // throws ClassCastException.
            ReviewRedeemListener redeemListener = (ReviewRedeemListener) owner.listener;
            Logger activityLogger = redeemListener.activity.logger;
            activityLogger.log(Logger.LogLevel.I, "onFinishButtonClicked() selectedTickets: " + ticketsAmount);
            redeemListener.activity.logger.log(Logger.LogLevel.I, "logRafflesRedeemFinish()");
            EventsManager.logEvent("bigintraffle_redeem_finish");
            redeemListener.activity.redeemTickets();
            // Disabling after the request keeps further taps on this screen from starting another
            // redeem; without a listener the button stays enabled.
            owner.finishButton.setEnabled(false);
        }
    }
}
