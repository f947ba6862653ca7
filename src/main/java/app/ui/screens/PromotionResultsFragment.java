/*
 * Lists promotion results, one row per promotion, under a header chosen by status. Each row shows
 * the dollar earn text, points and name, then either a completed message or a progress bar sized
 * to its percentage, plus the days until expiry and a banner. A status of "complete" hides the
 * earning and time parts of every row and fills an exchange-rate panel from the first promotion.
 * promotions and status must be set before the view is created, and the Continue button forwards
 * to listener.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Promotion;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PromotionResultsFragment extends BaseFragment {
    /**
     * Static, so it is shared by all instances. It holds the screen width minus the item spacing
     * and serves as the full width of a progress bar; it starts at -1 and is recomputed in the
     * constructor and for each row that has progress.
     */
    public static int itemWidth = -1;
    public PromotionResultsListener listener;
    public ArrayList<Promotion> promotions;
    public String status;

    /**
     * Finds the views of one promotion row once from its item layout. Rows are added to a plain
     * layout, so the holder only groups view lookups and is not recycled. pointsView lies inside
     * the estimated points label, while pointsLabel is the separate earned label.
     */
    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        public String earnText;
        public TextView earnDollarsView;
        public TextView estimatedPointsView;
        public TextView pointsView;
        public View progressBackground;
        public View progressForeground;
        public TextView remainingTimeView;
        public View remainingTimeIcon;
        public ImageView imageView;
        public TextView messageView;
        public View pointsLabel;
        public TextView descriptionView;
        public Group estimatedGroup;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            earnDollarsView = itemView.findViewById(R.id.textViewEarnDollars);
            estimatedPointsView = itemView.findViewById(R.id.textViewEstimatedPoints);
            pointsView = itemView.findViewById(R.id.layoutEstimatedPointsLabel).findViewById(R.id.textViewPointsValue);
            descriptionView = itemView.findViewById(R.id.textViewPromotionDescription);
            remainingTimeView = itemView.findViewById(R.id.textViewRemainingTime);
            remainingTimeIcon = itemView.findViewById(R.id.imageViewRemainingTime);
            imageView = itemView.findViewById(R.id.imageViewPromotionImage);
            messageView = itemView.findViewById(R.id.textViewPromotionMessage);
            progressBackground = itemView.findViewById(R.id.promotionPercentageBackground);
            progressForeground = itemView.findViewById(R.id.promotionPercentageForeground);
            pointsLabel = itemView.findViewById(R.id.layoutPointsEarnedLabelBlueish);
            estimatedGroup = itemView.findViewById(R.id.groupEstimatedPoints);
        }
    }

    /**
     * Implemented by the host to move on from this screen; a null listener makes Continue do
     * nothing.
     */
    public interface PromotionResultsListener {
        void onContinue();
    }

    public PromotionResultsFragment() {
        // Without a context the screen width counts as 0, leaving only the negative spacing; rows
        // with progress recompute the width inside onCreateView.
        itemWidth = (getContextSafe() != null ? BTUtils.getScreenWidth(getContextSafe()) : 0) - getDimen(R.dimen.promotion_item_spacing);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; later calls return the same root, so the rows are not
        // added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_promotion_results, container, false);
            rootView.findViewById(R.id.buttonContinue).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    PromotionResultsFragment.this.logger.log(Logger.LogLevel.I, "continueClicked()");
                    if (PromotionResultsFragment.this.listener != null) {
                        PromotionResultsFragment.this.listener.onContinue();
                    }
                }
            });
            ViewGroup promotionsLayout = rootView.findViewById(R.id.layoutPromotions);
            // promotions must be non-null. An empty list adds no rows, but a "complete" status
            // still reads the first element in the header below.
            for (Promotion promotion : promotions) {
                // Inflated without a parent; it is attached to promotionsLayout at the end of the
                // loop.
                View view = inflater.inflate(R.layout.item_reward_promotion, null, false);
                PromotionViewHolder holder = new PromotionViewHolder(view);
                holder.earnText = String.format(getString(R.string.reward_promotion_earn), formatValue(promotion.getRewardUSD()));
                holder.earnDollarsView.setText(holder.earnText);
                holder.pointsView.setText(BTUtils.formatDecimal(promotion.getRewardPoints().doubleValue()));
                holder.descriptionView.setText(promotion.getName());
                // Each row starts with the estimated group shown and the progress bar and message
                // hidden. The branch below then shows one of them, and a promotion that is neither
                // completed nor in progress shows neither.
                holder.estimatedGroup.setVisibility(View.VISIBLE);
                holder.progressBackground.setVisibility(View.GONE);
                holder.progressForeground.setVisibility(View.GONE);
                holder.messageView.setVisibility(View.GONE);
                if (promotion.isCompleted()) {
                    holder.messageView.setText(R.string.reward_promotion_completed);
                    holder.messageView.setVisibility(View.VISIBLE);
                } else if (promotion.hasProgress()) {
                    itemWidth = (getContextSafe() != null ? BTUtils.getScreenWidth(getContextSafe()) : 0) - getDimen(R.dimen.promotion_item_spacing);
                    holder.messageView.setVisibility(View.GONE);
                    holder.progressBackground.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = holder.progressForeground.getLayoutParams();
                    // Example: a 1080 px screen with 80 px spacing and 40 percent progress gives a
                    // bar of (1080 - 80) * 0.4 = 400 px.
                    layoutParams.width = (int) (((double) itemWidth) * (promotion.getProgressPercentage() / 100.0d));
                    holder.progressForeground.setLayoutParams(layoutParams);
                    holder.progressForeground.setVisibility(View.VISIBLE);
                }

                // A negative day count hides the time row, zero shows the last-day text, and one
                // or more uses the plural days-left text, which is empty when there is no context.
                int daysLeft = DateHelper.daysUntil(promotion.getExpirationDate());
                if (daysLeft < 0) {
                    holder.remainingTimeView.setVisibility(View.GONE);
                    holder.remainingTimeIcon.setVisibility(View.GONE);
                } else {
                    holder.remainingTimeIcon.setVisibility(View.VISIBLE);
                    holder.remainingTimeView.setVisibility(View.VISIBLE);
                    TextView remainingTimeView = holder.remainingTimeView;
                    String text;
                    if (daysLeft == 0) {
                        text = getString(R.string.reward_promotion_last_day);
                    } else {
                        text = getContextSafe() != null ? BTUtils.getPluralString(getContextSafe(), R.plurals.days_left, daysLeft) : "";
                    }
                    remainingTimeView.setText(text);
                }

                // status must be non-null or equals throws. For "complete" this hides everything
                // about earning and time, including parts shown just above.
                if (status.equals("complete")) {
                    holder.earnDollarsView.setVisibility(View.GONE);
                    holder.estimatedPointsView.setVisibility(View.GONE);
                    holder.pointsView.setVisibility(View.GONE);
                    holder.pointsLabel.setVisibility(View.GONE);
                    holder.estimatedGroup.setVisibility(View.GONE);
                    holder.remainingTimeIcon.setVisibility(View.GONE);
                    holder.remainingTimeView.setVisibility(View.GONE);
                }

                // The banner loads only when it is not blank; Picasso fills the image
                // asynchronously, with no callback.
                if (BTUtils.isNotBlank(promotion.getBanner())) {
                    Picasso.with(getContextSafe()).load(promotion.getBanner()).into(holder.imageView, null);
                }
                promotionsLayout.addView(view);
            }
            // Only "in_progress" and "complete" change the header, and any other status keeps the
            // layout's defaults. The in-progress case swaps the image, title and message and hides
            // the exchange-rate panel. The complete case fills that panel with the first
            // promotion's dollar and point values.
            switch (status) {
                case "in_progress":
                    ((ImageView) rootView.findViewById(R.id.imageViewTopImage)).setImageResource(R.drawable.img_promotion_progress);
                    ((TextView) rootView.findViewById(R.id.textViewTitle)).setText(R.string.promotion_progress_title);
                    ((TextView) rootView.findViewById(R.id.textViewMessage)).setText(R.string.promotion_progress_message);
                    rootView.findViewById(R.id.layoutExchangeRate).setVisibility(View.GONE);
                    break;
                case "complete":
                    ((TextView) rootView.findViewById(R.id.textViewUSDValue)).setText(BTUtils.formatDecimal(promotions.get(0).getRewardUSD().doubleValue()));
                    ((TextView) rootView.findViewById(R.id.layoutExchangeRate).findViewById(R.id.textViewPointsValue)).setText(BTUtils.formatDecimal(promotions.get(0).getRewardPoints().doubleValue()));
                    break;
            }
        }
        return rootView;
    }

    @Override
    public Object getViewModel() {
        return null;
    }
}
