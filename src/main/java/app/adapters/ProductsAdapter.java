/*
 * Shows products as fixed-width cards, each with a name and a Picasso-loaded image drawn over a
 * placeholder icon. onCreateViewHolder sizes each card and applies the optional placeholder
 * drawable. onBindViewHolder shows the placeholder again before each load, so ProductImageCallback
 * can hide it on success.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Product;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter {

    public ArrayList<Product> products;
    /**
     * A drawable resource id, used only when above zero. It is read in onCreateViewHolder, so it
     * only affects holders created after it is set.
     */
    public int placeholderResId = -1;

    public ProductsAdapter() {
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        Product item = products.get(position);
        // Only the first card shows the leading margin view.
        viewHolder.marginView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.nameText.setText(item.getName());
        // Shown again on every bind, because a recycled holder may have hidden it after an earlier
        // successful load.
        viewHolder.placeholderIcon.setVisibility(View.VISIBLE);

        if (BTUtils.isNotBlank(item.getImage())) {
            Picasso.with(viewHolder.itemView.getContext())
                    .load(item.getImage())
                    .into(viewHolder.itemImage, new ProductImageCallback(viewHolder));
        } else {
            // Cancelling keeps an earlier request from filling this recycled holder with another
            // product's image.
            Picasso.with(viewHolder.itemView.getContext()).cancelRequest(viewHolder.itemImage);
            viewHolder.itemImage.setImageDrawable(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_promotion_product,
                parent,
                false
        );

        View itemContainer = view.findViewById(R.id.layoutItemPromotion);
        // The card is 34% of the screen width, e.g. 367 px on a 1080 px screen.
        itemContainer.getLayoutParams().width = (int) (BTUtils.getScreenWidth(parent.getContext()) * 0.34);

        if (placeholderResId > 0) {
            ((ImageView) view.findViewById(R.id.imageViewPlaceholderIcon))
                    .setImageResource(placeholderResId);
        }

        return new ProductViewHolder(view);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View marginView;
        public ImageView itemImage;
        public TextView nameText;
        public ImageView placeholderIcon;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            marginView = itemView.findViewById(R.id.initialMargin);
            itemImage = itemView.findViewById(R.id.imageViewItemImage);
            nameText = itemView.findViewById(R.id.textViewItemName);
            placeholderIcon = itemView.findViewById(R.id.imageViewPlaceholderIcon);
        }
    }
}
