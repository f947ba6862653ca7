/*
 * Picasso callback that hides a product holder's placeholder icon once the image loads; onError
 * does nothing, so the placeholder stays visible.
 */
package app.adapters;

import android.view.View;

import com.squareup.picasso.Callback;

public class ProductImageCallback implements Callback {

    public final ProductsAdapter.ProductViewHolder holder;

    public ProductImageCallback(final ProductsAdapter.ProductViewHolder holder) {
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
