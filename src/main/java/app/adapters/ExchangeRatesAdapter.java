/*
 * Shows exchange ratios in a RecyclerView, one row per entry, with a reformatted date and the
 * points value as text. The list is a public field that starts empty, so the rows come from
 * whatever it holds when RecyclerView binds them.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.ExchangeRatio;
import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.util.DateHelper;

import java.util.ArrayList;

public class ExchangeRatesAdapter extends RecyclerView.Adapter implements AppConstants {
    public ArrayList<ExchangeRatio> exchangeRates;

    public ExchangeRatesAdapter() {
        exchangeRates = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_exchange_rate_item, parent, false);
        return new RateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ((RateViewHolder) viewHolder).bind(exchangeRates.get(position));
    }

    @Override
    public int getItemCount() {
        return exchangeRates != null ? exchangeRates.size() : 0;
    }

    /**
     * Static, so it holds no reference to the adapter and only caches the two text views.
     */
    public static class RateViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText, valueText;

        public RateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.textViewDate);
            valueText = itemView.findViewById(R.id.textViewValue);
        }

        /**
         * Converts the date from yyyy-MM-dd to MM/dd/yy through DateHelper and formats the points,
         * read as a double, with BTUtils.formatDecimal.
         */
        public void bind(ExchangeRatio item) {
            dateText.setText(DateHelper.convertDateFormat(item.getDate(), "yyyy-MM-dd", "MM/dd/yy", false));
            String valueString = BTUtils.formatDecimal(item.getPoints().doubleValue());
            valueText.setText(valueString);
        }
    }
}
