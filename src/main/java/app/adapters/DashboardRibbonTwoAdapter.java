/*
 * Shows dashboard ribbon items as square tiles, each with an icon and a title looked up by item
 * type through ActionPagerHelper. Taps are reported by adapter position to the listener given at
 * construction. The caller assigns the items list directly, and the context is taken from the
 * first parent view seen when holders are created.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.DashboardRibbonItem;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

import app.core.AppConstants;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class DashboardRibbonTwoAdapter extends RecyclerView.Adapter implements AppConstants {

    public final ActionPagerHelper.OnItemClickListener listener;
    /**
     * Assigned directly by the caller; null is treated as an empty list by getItemCount.
     */
    public ArrayList<DashboardRibbonItem> items;
    public static final Logger LOG = new Logger("DashboardRibbonTwoAdapter", false);

    /**
     * Cached from the first parent seen in onCreateViewHolder and reused for every later inflation
     * and screen-width lookup.
     */
    public Context context = null;

    @Override
    public int getItemCount() { return items == null ? 0 : items.size(); }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RibbonViewHolder) holder).bind(items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_actions_card_ribbon_two, parent, false);

        // Each tile is 30% of the screen width, truncated to int, and square; for example, a 1080
        // px wide screen gives 324 x 324 px tiles.
        view.getLayoutParams().width = (int) (BTUtils.getScreenWidth(context) * 0.30f);
        view.getLayoutParams().height = view.getLayoutParams().width;

        return new RibbonViewHolder(view);
    }

    public class RibbonViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public TextView titleText;

        public RibbonViewHolder(View itemView) {
            super(itemView);

            // set the click listener
            iconImage = itemView.findViewById(R.id.imageViewIcon);
            titleText = itemView.findViewById(R.id.textViewTitle);

            // The position is read at click time, so it reflects moves since binding. It is
            // checked with BTUtils.isInRange against the current item count before the listener is
            // called, so a stale or unset position never reaches the callback.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    LOG.log(Logger.LogLevel.I, "ActionsCardViewHolder.onSingleClick()");

                    // get the position of this view holder
                    int position = RibbonViewHolder.this.getAdapterPosition();
                    // Check if the position is valid
                    if (listener != null && BTUtils.isInRange(getItemCount(), position)) {
                        // pass the item position to the callback
                        listener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * adapterPosition is unused; the tile's look depends only on the item's type string.
         */
        void bind(DashboardRibbonItem item, int adapterPosition) {

            iconImage.setImageResource(ActionPagerHelper.getActionPagerIcon(item.getType()));
            titleText.setText(ActionPagerHelper.getActionPagerTitle(item.getType()));
        }
    }

    public DashboardRibbonTwoAdapter(ActionPagerHelper.OnItemClickListener listener) {
        this.listener = listener;
    }
}
