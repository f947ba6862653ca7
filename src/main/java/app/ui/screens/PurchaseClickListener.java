/*
 * Each click buys one raffle ticket: it moves ticketValue points from the fragment's total into
 * its ticket count, then refreshes that fragment's labels and buttons.
 */
package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.R;

public class PurchaseClickListener implements View.OnClickListener {
    public final RedeemRaffleTicketsFragment fragment;

    public PurchaseClickListener(RedeemRaffleTicketsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A click without enough points does nothing. With a total of 250 and a value of 100, one
        // click leaves 150 and a second leaves 50, which disables the more button.
        if (fragment.totalPoints >= fragment.ticketValue) {
            fragment.totalPoints -= fragment.ticketValue;
            fragment.ticketCount++;
            fragment.updateLabels();
            if (fragment.totalPoints < fragment.ticketValue) {
                fragment.moreButton.setEnabled(false);
            }
            if (fragment.ticketCount > 0) {
                if (!fragment.lessButton.isEnabled()) {
                    fragment.lessButton.setEnabled(true);
                }
                if (!fragment.continueButton.isEnabled()) {
                    fragment.continueButton.setEnabled(true);
                }
            }
            // The first ticket switches the max button's label to clear.
            if (fragment.ticketCount == 1) {
                fragment.maxButton.setText(R.string.button_clear);
            }
        }
    }
}
