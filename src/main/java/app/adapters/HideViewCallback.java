/*
 * A Picasso callback that hides a pay-service row's logo with GONE when its image fails to load,
 * so the row drops the logo's space. A successful load changes nothing.
 */
package app.adapters;

import android.view.View;

public class HideViewCallback implements com.squareup.picasso.Callback {

    public final RedeemPayServiceAdapter.RedeemPayServiceViewHolder holder;

    public HideViewCallback(RedeemPayServiceAdapter.RedeemPayServiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError() {
        holder.logoImage.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        // DO nothing
    }
}
