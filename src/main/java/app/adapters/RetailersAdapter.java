/*
 * Shows promotion retailers as image cards built from the item_promotion_product layout; only the
 * image, the placeholder and the leading margin are bound. onCreateViewHolder sizes each card and
 * applies the optional placeholder drawable. Each bind shows the placeholder again and loads the
 * retailer image with a RetailerImageCallback, which hides the placeholder on success.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.PromotionRetailer;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RetailersAdapter extends RecyclerView.Adapter {

    public ArrayList<PromotionRetailer> retailers;
    /**
     * A drawable resource id, used only when above zero, and only by holders created after it is
     * set.
     */
    public int placeholderResId = -1;

    public RetailersAdapter() {
    }

    @Override
    public int getItemCount() {
        return retailers == null ? 0 : retailers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RetailerViewHolder viewHolder = (RetailerViewHolder) holder;
        PromotionRetailer item = retailers.get(position);
        // Only the first card shows the leading margin view.
        viewHolder.marginView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Reset on every bind because a recycled holder may have hidden it after an earlier load.
        viewHolder.placeholderIcon.setVisibility(View.VISIBLE);

        if (BTUtils.isNotBlank(item.getImage())) {
            Picasso.with(viewHolder.itemView.getContext())
                    .load(item.getImage())
                    .into(viewHolder.itemImage, new RetailerImageCallback(viewHolder));
        } else {
            // Cancelling stops an older request from filling this recycled holder with another
            // retailer's image.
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

        return new RetailerViewHolder(view);
    }

    public static class RetailerViewHolder extends RecyclerView.ViewHolder {
        public View marginView;
        public ImageView itemImage;
        public ImageView placeholderIcon;

        public RetailerViewHolder(@NonNull View itemView) {
            super(itemView);
            marginView = itemView.findViewById(R.id.initialMargin);
            itemImage = itemView.findViewById(R.id.imageViewItemImage);
            placeholderIcon = itemView.findViewById(R.id.imageViewPlaceholderIcon);
        }
    }
}
