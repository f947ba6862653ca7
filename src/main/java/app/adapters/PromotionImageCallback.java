/*
 * Picasso callback that hides a promotion holder's placeholder icon once the banner loads; an
 * error leaves the placeholder in place.
 */
package app.adapters;

import android.view.View;

import com.squareup.picasso.Callback;

public class PromotionImageCallback implements Callback {

    public final RewardsPromotionsAdapter.PromotionViewHolder holder;

    public PromotionImageCallback(final RewardsPromotionsAdapter.PromotionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.placeholderIcon.setVisibility(View.GONE);
    }

    @Override
    public void onError() {

    }
}
