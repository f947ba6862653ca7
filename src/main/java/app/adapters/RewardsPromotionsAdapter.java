/*
 * Fills promotion cards, choosing the title, points, progress bar, messages, expiration and action
 * button from each promotion's type and state. Each PromotionViewHolder keeps the promotion it was
 * last bound to. The three click listener classes read that promotion when a button is pressed and
 * forward it to a PromotionsFragment. onCreateViewHolder fixes itemWidth once, and SCAN progress
 * bars are sized from it. Binding the last position reports it to the IndexCallback, at most once
 * for each distinct position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Promotion;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.core.AppConstants;
import app.survey.question.IndexCallback;
import app.util.DateHelper;
import app.util.Logger;

/**
 * Binds promotions into cards. Only SCAN and WEBSITE promotions get content; ERROR
 * entries pass through onBindViewHolder without any binding.
 */
public class RewardsPromotionsAdapter extends RecyclerView.Adapter implements AppConstants {

    public static final Logger logger = new Logger("RewardsPromotionsAdapter", false);

    /**
     * Assigned from outside; null counts as empty, and getItemId and binding index it directly.
     */
    public ArrayList<Promotion> promotions;

    /**
     * Declares no methods. The click listeners cast the stored instance to PromotionsFragment, so
     * any listener that receives a click must be one.
     */
    public interface PromotionListener {
    }

    public PromotionListener clickListener;
    /**
     * Pixels, computed on the first onCreateViewHolder; -1 until then.
     */
    public int itemWidth = -1;
    public IndexCallback listener;
    /**
     * The last position reported to listener; -1 means nothing has been reported yet.
     */
    public int lastNotifiedPosition = -1;

    public RewardsPromotionsAdapter(final PromotionListener promotionListener) {
        this.clickListener = promotionListener;
    }

    @Override
    public int getItemCount() {
        return promotions != null ? promotions.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses promotion ids as item ids. RecyclerView only asks for them when stable ids are
        // enabled on the adapter.
        return promotions.get(position).getPromotionId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
        // Fires only for the last position, and only if it differs from the last one reported.
        // With 10 items, binding position 9 reports 9 once however often it rebinds; after the
        // list grows to 20, binding 19 reports again. A new list whose last position equals
        // lastNotifiedPosition gets no report unless the field is set back to -1.
        if (listener != null && (position == getItemCount() - 1) && lastNotifiedPosition != position) {
            lastNotifiedPosition = position;
            listener.onIndexChanged(position);
        }
        // Stored on the holder so the click listeners can read it without looking up the position
        // again.
        viewHolder.promotion = promotions.get(position);
        if (viewHolder.promotion.getPromotionType() != Promotion.PromotionType.ERROR) {
            // Holders are recycled, so every optional view is hidden first and each case below
            // shows only what it needs. The you-earned label is restored here because the
            // uncompleted WEBSITE case hides it.
            viewHolder.estimatedPointsGroup.setVisibility(View.GONE);
            viewHolder.remainingTimeText.setVisibility(View.GONE);
            viewHolder.remainingTimeIcon.setVisibility(View.GONE);
            viewHolder.messageText.setVisibility(View.GONE);
            viewHolder.pointsEarnedLayout.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.progressForeground.setVisibility(View.GONE);
            viewHolder.progressBackground.setVisibility(View.GONE);
            viewHolder.youEarnedLabel.setVisibility(View.VISIBLE);

            viewHolder.placeholderIcon.setVisibility(View.VISIBLE);
            // The holder cancels and clears before loading, so a slow request from its previous
            // promotion cannot replace this banner. A blank banner leaves only the placeholder.
            Picasso.with(viewHolder.itemView.getContext()).cancelRequest(viewHolder.promotionImage);
            viewHolder.promotionImage.setImageDrawable(null);

            if (BTUtils.isNotBlank(viewHolder.promotion.getBanner())) {
                Picasso.with(viewHolder.itemView.getContext())
                        .load(viewHolder.promotion.getBanner())
                        .into(viewHolder.promotionImage, new PromotionImageCallback(viewHolder));
            }

            // Default description. WEBSITE replaces it with the promotion's description.
            viewHolder.descriptionText.setText(viewHolder.promotion.getName());

            switch (viewHolder.promotion.getPromotionType()) {
                case SCAN:
                    // reward_promotion_earn is used as a format string and filled with the reward,
                    // formatted as dollars.
                    String earnTitle = String.format(
                            viewHolder.itemView.getContext().getString(R.string.reward_promotion_earn),
                            BTUtils.formatDollars(viewHolder.itemView.getContext(), viewHolder.promotion.getRewardUSD())
                    );
                    viewHolder.titleText.setText(earnTitle);
                    viewHolder.estimatedPointsGroup.setVisibility(View.VISIBLE);
                    viewHolder.estimatedPointsText.setText(BTUtils.formatDecimal(viewHolder.promotion.getRewardPoints()));
                    viewHolder.actionButton.setVisibility(View.VISIBLE);
                    viewHolder.actionButton.setText(R.string.button_view_details);
                    viewHolder.actionButton.setOnClickListener(new RewardPromotionClickListener(viewHolder));

                    // A completed promotion shows only the completed message, without expiration.
                    // Progress shows the bar and expiration. Otherwise a mandatory or optional
                    // survey message is shown, followed by expiration.
                    if (viewHolder.promotion.isCompleted()) {
                        viewHolder.messageText.setText(R.string.reward_promotion_completed);
                        viewHolder.messageText.setVisibility(View.VISIBLE);
                    } else if (viewHolder.promotion.hasProgress()) {
                        viewHolder.progressBackground.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = viewHolder.progressForeground.getLayoutParams();
                        // Dividing by 100.0 forces floating-point maths, so an integer percentage
                        // such as 25 is not truncated to 0; 25 with an itemWidth of 1040 gives a
                        // 260 px foreground.
                        lp.width = (int) (viewHolder.promotion.getProgressPercentage() / 100.0 * viewHolder.adapter.itemWidth);
                        viewHolder.progressForeground.setLayoutParams(lp);
                        viewHolder.progressForeground.setVisibility(View.VISIBLE);
                        viewHolder.bindExpiration(viewHolder.promotion);
                    } else {
                        if (viewHolder.promotion.isMandatory()) {
                            viewHolder.messageText.setText(R.string.reward_promotion_survey_required);
                            viewHolder.messageText.setVisibility(View.VISIBLE);
                        } else if (viewHolder.promotion.isOptional()) {
                            viewHolder.messageText.setText(R.string.reward_promotion_survey_optional);
                            viewHolder.messageText.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.messageText.setVisibility(View.GONE);
                        }
                        viewHolder.bindExpiration(viewHolder.promotion);
                    }
                    break;
                case WEBSITE:
                    // WEBSITE puts the name in the title and overwrites the default description
                    // with the promotion's description.
                    viewHolder.titleText.setText(viewHolder.promotion.getName());
                    viewHolder.descriptionText.setText(viewHolder.promotion.getDescription());
                    if (viewHolder.promotion.isCompleted()) {
                        // A completed WEBSITE promotion shows whether it qualified. The points row
                        // appears only when it qualified with earned points above zero; it then
                        // stretches to full width and shows reward points plus the action-related
                        // reward, e.g. 500 and 100 give 600 before formatting.
                        viewHolder.messageText.setText(viewHolder.promotion.isQualified() ?
                                viewHolder.itemView.getContext().getString(R.string.reward_promotion_completed) :
                                viewHolder.itemView.getContext().getString(R.string.reward_promotion_did_not_qualify));
                        viewHolder.messageText.setVisibility(View.VISIBLE);
                        if (viewHolder.promotion.isQualified() &&
                                viewHolder.promotion.getEarnedPoints() > 0) {
                            viewHolder.pointsEarnedLayout.setVisibility(View.VISIBLE);
                            viewHolder.pointsEarnedLayout.setLayoutParams(
                                    new ConstraintLayout.LayoutParams(
                                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                                            ConstraintLayout.LayoutParams.WRAP_CONTENT)
                            );
                            viewHolder.pointsValueText.setText(
                                    BTUtils.formatDecimal(
                                            viewHolder.promotion.getRewardPoints() +
                                                    viewHolder.promotion.getActionRelatedReward())
                            );
                        }
                    } else {
                        // When not completed, the points row shrinks to its content without the
                        // you-earned label and shows reward points only, followed by expiration
                        // and an action button.
                        viewHolder.pointsEarnedLayout.setVisibility(View.VISIBLE);
                        viewHolder.youEarnedLabel.setVisibility(View.GONE);
                        // A new params object carries only the width and height given here. It is
                        // set on every bind because the completed branch uses a different width.
                        viewHolder.pointsEarnedLayout.setLayoutParams(
                                new ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT)
                        );
                        viewHolder.pointsValueText.setText(
                                BTUtils.formatDecimal(viewHolder.promotion.getRewardPoints()));
                        viewHolder.bindExpiration(viewHolder.promotion);
                        viewHolder.actionButton.setVisibility(View.VISIBLE);
                        // Apply is offered while a related action exists and its status is not
                        // completed, compared case-insensitively; otherwise the button reads View
                        // more.
                        if (viewHolder.promotion.hasActionRelated() &&
                                !viewHolder.promotion.getPromotionActionRelated().getStatus().equalsIgnoreCase("completed")) {
                            viewHolder.actionButton.setText(R.string.button_apply);
                            viewHolder.actionButton.setOnClickListener(new RewardPromotionApplyClickListener(viewHolder));
                        } else {
                            viewHolder.actionButton.setText(R.string.button_view_more);
                            viewHolder.actionButton.setOnClickListener(new RewardPromotionViewMoreClickListener(viewHolder));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Computed once from the first parent as the screen width minus the promotion_item_spacing
        // dimension, e.g. 1080 - 40 = 1040 px. A holder is created before it can be bound, so
        // progress sizing always sees this value.
        if (itemWidth == -1) {
            itemWidth = BTUtils.getScreenWidth(parent.getContext())
                    - BTUtils.getDimensionPixels(parent.getContext(), R.dimen.promotion_item_spacing);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_promotion, parent, false);

        return new PromotionViewHolder(view);
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        // Outer adapter, read by the click listeners.
        public final RewardsPromotionsAdapter adapter = RewardsPromotionsAdapter.this;
        public TextView titleText;
        public TextView descriptionText;
        public View remainingTimeIcon;
        public TextView remainingTimeText;
        public ImageView placeholderIcon;
        public ImageView promotionImage;
        public TextView messageText;
        public View progressForeground;
        public View progressBackground;
        public Button actionButton;
        public Group estimatedPointsGroup;
        public TextView estimatedPointsText;
        public View pointsEarnedLayout;
        public TextView pointsValueText;
        public TextView youEarnedLabel;
        /**
         * The promotion from the latest bind, read by the click listeners.
         */
        public Promotion promotion;

        public PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textViewEarnDollars);
            descriptionText = itemView.findViewById(R.id.textViewPromotionDescription);
            remainingTimeText = itemView.findViewById(R.id.textViewRemainingTime);
            remainingTimeIcon = itemView.findViewById(R.id.imageViewRemainingTime);
            placeholderIcon = itemView.findViewById(R.id.imageViewPlaceholderIcon);
            promotionImage = itemView.findViewById(R.id.imageViewPromotionImage);
            messageText = itemView.findViewById(R.id.textViewPromotionMessage);
            progressBackground = itemView.findViewById(R.id.promotionPercentageBackground);
            progressForeground = itemView.findViewById(R.id.promotionPercentageForeground);
            actionButton = itemView.findViewById(R.id.buttonDoAction);
            estimatedPointsGroup = itemView.findViewById(R.id.groupEstimatedPoints);
            pointsEarnedLayout = itemView.findViewById(R.id.layoutPointsEarnedLabelBlueish);
            // Both value texts use the id textViewPointsValue, so each lookup starts from its own
            // container to find the right view.
            youEarnedLabel = pointsEarnedLayout.findViewById(R.id.textViewYouEarned);
            pointsValueText = pointsEarnedLayout.findViewById(R.id.textViewPointsValue);
            estimatedPointsText = itemView.findViewById(R.id.layoutEstimatedPointsLabel)
                    .findViewById(R.id.textViewPointsValue);
        }

        /**
         * Shows the remaining-time text and icon only when daysLeft is zero or more: 0 gives the
         * last-day string, and 3 gives the days_left plural with a count of 3. A negative value
         * leaves both views hidden, as the reset at the start of binding left them.
         */
        public final void bindExpiration(final Promotion promotion) {
            int daysLeft = DateHelper.daysUntil(promotion.getExpirationDate());
            if (daysLeft >= 0) {
                remainingTimeText.setVisibility(View.VISIBLE);
                remainingTimeIcon.setVisibility(View.VISIBLE);
                remainingTimeText.setText(daysLeft == 0 ? itemView.getContext().getString(R.string.reward_promotion_last_day) :
                        BTUtils.getPluralString(itemView.getContext(), R.plurals.days_left, daysLeft));
            }
        }
    }
}
