/*
 * Binds a reward bucket's totals into a header view and routes taps on its info labels to a
 * BucketListener. The constructor wires one of two layouts, chosen by SessionManager.userRaffle: a
 * raffle layout with a tickets count, or a points layout with pending points, action points, an
 * estimated USD value and an expand toggle. bindBucket later fills the views that the same branch
 * looked up, so the flag must read the same at construction and at binding. The view fields of the
 * other branch stay null. Each click helper is given this handler when it is built.
 */
package app.adapters;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.util.Logger;

/**
 * Manage bucket header info using the group components
 */

public class BucketHandler implements AppConstants {

    public final Logger logger = new Logger("BucketHandler", false);

    public View rootView;
    /**
     * Looked up in both layouts, so bindBucket sets it whichever flag value applies.
     */
    public TextView totalValueView;
    public ImageView expandImage;

    public TextView pointsPendingView;
    public TextView actionPointsView;
    public TextView estUsdView;
    public TextView ticketsAmountView;

    /**
     * Assigned only in the points layout and null in the raffle layout.
     */
    public Group pointsInfoGroup;
    /**
     * Stored exactly as passed, with no null check.
     */
    public BucketListener listener;

    public BucketHandler(View rootView, BucketListener listener) {
        this.rootView = rootView;
        this.listener = listener;

        // Get common top row
        totalValueView = rootView.findViewById(R.id.textViewTotalValue);

        // Point layout or giveaway layout
        if (SessionManager.userRaffle) {
            ticketsAmountView = this.rootView.findViewById(R.id.textViewTicketsAmount);
            // One listener instance serves both the label and its info icon, so either tap gives
            // the same callback.
            TotalPointsClickListener totalPointsListener = new TotalPointsClickListener(this);
            this.rootView.findViewById(R.id.textViewTotalPoints).setOnClickListener(totalPointsListener);
            // The same imageViewPointsInfo id gets the total-points listener in the raffle layout
            // but the pending-points listener in the points layout.
            this.rootView.findViewById(R.id.imageViewPointsInfo).setOnClickListener(totalPointsListener);

            RaffleTicketsClickListener raffleTicketsListener = new RaffleTicketsClickListener(this);
            this.rootView.findViewById(R.id.textViewRaffleTickets).setOnClickListener(raffleTicketsListener);
            this.rootView.findViewById(R.id.imageViewTicketsInfo).setOnClickListener(raffleTicketsListener);
        } else {
            // Expand button
            expandImage = this.rootView.findViewById(R.id.imageViewExpand);
            expandImage.setOnClickListener(new PointsHoldToggleListener(this));

            // Get bucket info zone components
            pointsInfoGroup = this.rootView.findViewById(R.id.groupPointsInfo);
            ViewGroup viewGroup = this.rootView.findViewById(R.id.pointsInfoLayout);
            // Enabling CHANGING animates size changes of children inside pointsInfoLayout, not
            // only additions and removals. getLayoutTransition() returns null when the layout has
            // no transition, so that layout must declare one.
            viewGroup.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

            // Point pending
            pointsPendingView = this.rootView.findViewById(R.id.textViewPointsPendingValue);
            PointsPendingClickListener onPointsPendingClick = new PointsPendingClickListener(this);
            this.rootView.findViewById(R.id.imageViewPointsInfo).setOnClickListener(onPointsPendingClick);
            this.rootView.findViewById(R.id.textViewTitlePointsPending).setOnClickListener(onPointsPendingClick);
            pointsPendingView.setOnClickListener(onPointsPendingClick);

            // Action Points
            actionPointsView = this.rootView.findViewById(R.id.textViewActionPointsValue);
            ActionPointsClickListener onActionPointsClick = new ActionPointsClickListener(this);
            this.rootView.findViewById(R.id.imageViewActionPointInfo).setOnClickListener(onActionPointsClick);
            this.rootView.findViewById(R.id.textViewTitleActionPoints).setOnClickListener(onActionPointsClick);
            actionPointsView.setOnClickListener(onActionPointsClick);

            // Est USD
            estUsdView = this.rootView.findViewById(R.id.textViewEstUSDValue);
            EstimatedInfoClickListener onEstUsdClick = new EstimatedInfoClickListener(this);
            estUsdView.setOnClickListener(onEstUsdClick);
            this.rootView.findViewById(R.id.textViewEstUSDLabel).setOnClickListener(onEstUsdClick);
            this.rootView.findViewById(R.id.imageViewEstUSDInfo).setOnClickListener(onEstUsdClick);
        }
    }

    /**
     * A null bucket is ignored, which leaves the texts and the root's visibility unchanged.
     * Otherwise each value is formatted through BTUtils.formatDecimal, and the root is made
     * visible only after the texts are set.
     */
    public void bindBucket(BucketReward bucket) {
        logger.log(Logger.LogLevel.I, "setBucketData()");
        if (bucket != null) {
            totalValueView.setText(BTUtils.formatDecimal(bucket.getTotalPoints().doubleValue()));

            // The flag is read again here. It must match the constructor's branch, or the view
            // fields used below are null.
            if (SessionManager.userRaffle) {
                ticketsAmountView.setText(BTUtils.formatDecimal(bucket.getRaffleTickets()));
            } else {
                pointsPendingView.setText(BTUtils.formatDecimal(bucket.getPointsPending().doubleValue()));
                actionPointsView.setText(BTUtils.formatDecimal(bucket.getActionPoints().doubleValue()));
                estUsdView.setText(BTUtils.formatDecimal(bucket.getUsdEstimated().doubleValue()));
            }
            rootView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The message view is looked up on every call rather than cached. It is made visible here, and
     * nothing in this handler hides it again.
     */
    public void showHeaderMessage(String message) {
        logger.log(Logger.LogLevel.I, "setHeaderMessage()");
        TextView messageView = rootView.findViewById(R.id.textViewMessage);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for the header's taps. Which ones can fire depends on the layout the constructor
     * wired.
     */
    public interface BucketListener {
        void onExpandToggled();

        void onPointsInfoClicked();
        void onRaffleInfoClicked();

        void onActionPointsInfoClicked();
        void onUsdInfoClicked();
    }
}
