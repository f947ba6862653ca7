/*
 * Each click gives back one ticket in the raffle redemption screen: the ticket count drops by one
 * and the points total rises by ticketValue. Reaching zero disables the less and continue buttons
 * and resets the max button's label. The more button is always left enabled afterwards.
 */
package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.R;

public class IncrementClickListener implements View.OnClickListener {

    public final RedeemRaffleTicketsFragment fragment;

    public IncrementClickListener(RedeemRaffleTicketsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With no tickets left the click does nothing, so the count never goes below zero.
        // Example: count 1, total 50, ticketValue 10 becomes count 0, total 60, and the zero-count
        // branch runs.
        if (fragment.ticketCount > 0) {
            fragment.totalPoints += fragment.ticketValue;
            fragment.ticketCount--;
            fragment.updateLabels();
            if (fragment.ticketCount == 0) {
                fragment.lessButton.setEnabled(false);
                fragment.continueButton.setEnabled(false);
                fragment.maxButton.setText(R.string.button_max);
            }
            // Giving back a ticket always frees room for another, so the more button is turned
            // back on if an earlier step disabled it.
            if (!fragment.moreButton.isEnabled()) {
                fragment.moreButton.setEnabled(true);
            }
        }
    }
}
