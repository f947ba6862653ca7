/*
 * Updates the points badge under the gift-card carousel whenever the centred item changes. It
 * shows that card's point total and tints the badge green when the card is available, or in the
 * disabled shade otherwise.
 */
package app.ui.screens;

import android.content.res.ColorStateList;

import app.adapters.RedeemAdapter;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class PromotionCarouselItemChangedListener implements DiscreteScrollView.OnItemChangedListener<RedeemAdapter.GiftCardViewHolder> {
    public final RedeemGiftCardsFragment fragment;

    public PromotionCarouselItemChangedListener(RedeemGiftCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCurrentItemChanged(RedeemAdapter.GiftCardViewHolder viewHolder, int adapterPosition) {
        fragment.logger.log(Logger.LogLevel.I, "onCurrentItemChanged() adapterPosition: " + adapterPosition);
        // The card is looked up by the scroll adapter's real current position, not by
        // adapterPosition, which is only logged; the same lookup is repeated for the tint below.
        fragment.pointsView.setText(BTUtils.formatDecimal(fragment.vendorAdapter.getItem(fragment.scrollAdapter.getRealCurrentPosition()).getPointsTotal()));
        fragment.pointsView.setBackgroundTintList(ColorStateList.valueOf(fragment.getColor(fragment.vendorAdapter.getItem(fragment.scrollAdapter.getRealCurrentPosition()).isAvailable() ? R.color.earned_green : R.color.earned_green_shape_disabled)));
    }
}
