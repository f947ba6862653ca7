/*
 * Picasso callback that hides a retailer holder's placeholder icon after a successful image load;
 * errors leave the placeholder showing.
 */
package app.adapters;

import android.view.View;

import com.squareup.picasso.Callback;

public class RetailerImageCallback implements Callback {

    public final RetailersAdapter.RetailerViewHolder holder;

    public RetailerImageCallback(final RetailersAdapter.RetailerViewHolder holder) {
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
