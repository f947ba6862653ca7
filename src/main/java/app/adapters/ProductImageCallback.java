package app.adapters;

import android.view.View;

import imaging.ImageLoadCallback;

/**
 * Hides the product placeholder once the image loads. On error the placeholder stays visible.
 */
public class ProductImageCallback implements ImageLoadCallback {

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
