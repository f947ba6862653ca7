/*
 * Throttled click listener for the View details button on SCAN promotion cards. It forwards the
 * holder's promotion to PromotionsFragment.onPromotionSelected, and the cast requires the
 * adapter's click listener to be that fragment.
 */
package app.adapters;

import android.view.View;

import com.cyrenix.utils.BTUtils;

import app.ui.screens.PromotionsFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class RewardPromotionClickListener extends ThrottledClickListener {

    public final RewardsPromotionsAdapter.PromotionViewHolder holder;

    public RewardPromotionClickListener(RewardsPromotionsAdapter.PromotionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View view) {
        RewardsPromotionsAdapter.logger.log(Logger.LogLevel.D, "RewardPromotionViewHolder.onclick");
        // The position only gates the call: it must be in range and a listener must be set. The
        // promotion sent is the holder's last bound one.
        int position = holder.getAdapterPosition();
        if (BTUtils.isInRange(holder.adapter.getItemCount(), position)
                && holder.adapter.clickListener != null) {
            ((PromotionsFragment) holder.adapter.clickListener).onPromotionSelected(holder.promotion);
        }
    }
}
