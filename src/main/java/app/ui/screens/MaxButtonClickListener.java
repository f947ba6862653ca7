/*
 * Toggles the raffle redemption screen between spending all points on tickets and clearing the
 * selection. The max button's own label tells it which of the two states it is in.
 */
package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.R;

public class MaxButtonClickListener implements View.OnClickListener {

    private final RedeemRaffleTicketsFragment fragment;

    public MaxButtonClickListener(RedeemRaffleTicketsFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void onClick(View v) {
        // The branch is chosen by the label text, so any path that changes state must also reset
        // that text, as both branches here do.
        if (fragment.maxButton.getText().equals(fragment.getString(R.string.button_max))) {
            // When fewer points remain than one ticket costs, nothing changes and the label stays
            // on max.
            if (fragment.totalPoints >= fragment.ticketValue) {
                // Only whole tickets are bought: with 250 points and a ticket value of 100, 2
                // tickets are added and 50 points remain.
                int extraTickets = (int) (fragment.totalPoints / fragment.ticketValue);
                fragment.totalPoints -= extraTickets * fragment.ticketValue;
                fragment.ticketCount = fragment.ticketCount + extraTickets;
                fragment.updateLabels();
                fragment.lessButton.setEnabled(true);
                fragment.moreButton.setEnabled(false);
                fragment.maxButton.setText(R.string.button_clear);
                fragment.continueButton.setEnabled(true);
            }
        } else {
            // Clearing restores the full point total from the bucket reward and sets the ticket
            // count to 0, not just removing the tickets that max added.
            fragment.totalPoints = fragment.bucketReward.getTotalPoints();
            fragment.ticketCount = 0;
            fragment.updateLabels();
            fragment.lessButton.setEnabled(false);
            fragment.moreButton.setEnabled(true);
            fragment.maxButton.setText(R.string.button_max);
            fragment.continueButton.setEnabled(false);
        }
    }
}
