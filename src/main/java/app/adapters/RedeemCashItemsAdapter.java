/*
 * Lists redeemable cash options in a RecyclerView. Each row shows a dollar amount, a point total
 * and a background colour that reflects availability. setCashItems replaces the whole list and
 * rebinds every row. Row taps go through a throttled listener that passes only available items on
 * to the RedeemCashSelectListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemItem;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class RedeemCashItemsAdapter extends RecyclerView.Adapter implements AppConstants {
    private static final Logger log = new Logger("RedeemCashItemsAdapter", false);
    /**
     * Starts empty. setCashItems may replace it with null, and getItemCount reports that as zero
     * rows.
     */
    private ArrayList<RedeemItem> items = new ArrayList<>();
    private RedeemCashSelectListener listener;


    public RedeemCashItemsAdapter(RedeemCashSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedeemCashViewHolder cashViewHolder = (RedeemCashViewHolder) holder;
        RedeemItem item = items.get(position);

        // Available items get light_green, for example, while unavailable ones get the disabled
        // shade.
        int colorId = item.isAvailable() ? R.color.light_green : R.color.earned_green_shape_disabled;
        cashViewHolder.backgroundView.setBackgroundColor(BTUtils.getColor(cashViewHolder.itemView.getContext(), colorId));
        cashViewHolder.amountView.setText(BTUtils.formatDollars(cashViewHolder.itemView.getContext(), item.getAmountBase()));
        cashViewHolder.pointsView.setText(BTUtils.formatDecimal(item.getPointsTotal()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedeemCashViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem_cash, parent, false));
    }

    public void setCashItems(ArrayList<RedeemItem> cashItems) {
        log.log(Logger.LogLevel.I, "setCashItems() cashItems: " + (cashItems != null ? cashItems.size() : "null"));
        // Keeps the caller's list itself, so later changes the caller makes to it appear on the
        // next rebind.
        items = cashItems;
        notifyDataSetChanged();
    }

    class RedeemCashViewHolder extends RecyclerView.ViewHolder {
        TextView amountView;
        TextView pointsView;
        View backgroundView;

        RedeemCashViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.textViewAmountValue);
            pointsView = itemView.findViewById(R.id.textViewPointsValue);
            backgroundView = itemView.findViewById(R.id.pointBackground);
            // Attached once per holder. The row is looked up when the click happens, so a recycled
            // holder acts on whatever row it is bound to at that moment.
            itemView.findViewById(R.id.layoutRedeemCashItem).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition can be -1 while a layout update is pending, and the list
                    // may have shrunk, so out-of-range positions are ignored.
                    if (listener != null && position >= 0 && position < items.size()) {
                        RedeemItem selectedItem = items.get(position);
                        // Unavailable items are still shown, but tapping them does nothing.
                        if (selectedItem.isAvailable())
                            listener.onCashItemSelected(selectedItem);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the screen that handles a chosen cash amount.
     */
    public interface RedeemCashSelectListener {
        void onCashItemSelected(RedeemItem cashItem);
    }
}
