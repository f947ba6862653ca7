/*
 * Lets the user choose how many raffle tickets to redeem from a bucket reward. onCreateView builds
 * the view once and reads the per-ticket exchange value and total points from bucketReward, which
 * must be set beforehand. It starts the count at zero and wires the less and more buttons through
 * TouchRepeater, plus the max and continue buttons. Those listener classes receive this fragment
 * and work on its public fields, such as ticketCount and listener.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseFragment;
import app.util.Logger;
import app.util.TouchRepeater;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.utils.BTUtils;

public class RedeemRaffleTicketsFragment extends BaseFragment {
    public BucketReward bucketReward;
    /**
     * Number of tickets chosen, reset to zero when the view is first built.
     */
    public int ticketCount;
    public TextView ticketsAmountView;
    public TextView pointsValueView;
    public Button lessButton;
    public Button moreButton;
    public Button maxButton;
    public Button continueButton;
    public RedeemRaffleListener listener;
    /**
     * Points per ticket, from bucketReward.getTicketExchangeValue().
     */
    public double ticketValue;
    /**
     * Points the user has available, from bucketReward.getTotalPoints().
     */
    public double totalPoints;

    /**
     * Shows the count and its cost in points, formatted by BTUtils. For example, 3 tickets at
     * 250.0 points each show 3 and 750.
     */
    public final void updateLabels() {
        ticketsAmountView.setText(BTUtils.formatNumber(ticketCount));
        pointsValueView.setText(BTUtils.formatNumber(ticketCount * ticketValue));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem_raffle_tickets, container, false);
            logger.log(Logger.LogLevel.I, "initialize()");
            ticketsAmountView = rootView.findViewById(R.id.textViewTicketsAmount);
            pointsValueView = rootView.findViewById(R.id.textViewPointsValue);
            lessButton = rootView.findViewById(R.id.buttonLess);
            moreButton = rootView.findViewById(R.id.buttonMore);
            maxButton = rootView.findViewById(R.id.buttonMax);
            continueButton = rootView.findViewById(R.id.buttonContinue);
            TextView exchangeView = rootView.findViewById(R.id.textViewExchangePoints);
            // bucketReward must be non-null here, or the view cannot be built.
            ticketValue = bucketReward.getTicketExchangeValue();
            totalPoints = bucketReward.getTotalPoints();
            ticketCount = 0;
            exchangeView.setText(BTUtils.formatNumber(ticketValue));
            // Each press-and-hold button is wrapped in a TouchRepeater with timing arguments 400
            // and 100. The less button uses IncrementClickListener and the more button uses
            // PurchaseClickListener.
            lessButton.setOnTouchListener(new TouchRepeater(400, 100, new IncrementClickListener(this)));
            moreButton.setOnTouchListener(new TouchRepeater(400, 100, new PurchaseClickListener(this)));
            maxButton.setOnClickListener(new MaxButtonClickListener(this));
            continueButton.setOnClickListener(new RedeemContinueClickListener(this));

            // More and max are enabled only when the points cover at least one ticket. For
            // example, 500 points with a 250-point ticket enables both, while 200 points leaves
            // them as the layout set them.
            if (totalPoints >= ticketValue) {
                moreButton.setEnabled(true);
                maxButton.setEnabled(true);
            }
        }
        return rootView;
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    /**
     * Callbacks for the host. The continue listener casts the listener to
     * RedeemRaffleActivity.TicketsListener to reach the activity.
     */
    public interface RedeemRaffleListener {
        void showTotalPointsInfo();

        void redeemTickets(int tickets);

        void logRafflesTicketsInfo();
    }
}
