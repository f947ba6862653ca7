/*
 * RecyclerView adapter that renders wallet transactions as type, action, a date converted from
 * UTC, status, and a signed, coloured points amount. Binding the last row also reports that
 * position, once for each distinct value, to an IndexCallback, so the caller learns that the end
 * of the list was bound.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.winning.Transaction;
import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.survey.question.IndexCallback;
import app.util.DateHelper;
import common.helpers.StringBuilders;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter implements AppConstants {

    // model

    public ArrayList<Transaction> transactions;

    // context

    public IndexCallback listener;
    /**
     * -1 until the last row is first bound. It stores that position so that later binds of the
     * same last row, such as scrolling back and forth, do not notify again. Example: with 20
     * items, binding row 19 notifies 19; after 20 more are appended, binding row 39 notifies 39.
     */
    public int  lastBoundPosition = -1;

    public TransactionAdapter() {
        transactions = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return transactions == null ? 0 : transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionViewHolder h = (TransactionViewHolder)holder;

        // notify the listener once when the last item gets bound
        if (listener != null) {
            if (position == getItemCount() - 1) {
                if (lastBoundPosition != position) {
                    lastBoundPosition = position;
                    listener.onIndexChanged(lastBoundPosition);
                }
            }
        }

        // The callback above runs before these checks, so it fires even when the row's data is
        // missing or null; in that case the row's views are left untouched.
        if(BTUtils.isValidIndex(transactions, position) == false) {
            return;
        }

        if(transactions.get(position) == null) {
            return;
        }

        Transaction transaction = transactions.get(position);
        h.typeText.setText(transaction.getType());
        h.descText.setText(transaction.getAction());
        h.dateText.setText(DateHelper.convertDateUtc(transaction.getAnsweredAt(), "MM/dd/yyyy 'at' HH:mm", true));
        h.statusText.setText(transaction.getStatus());

        String pointsText;
        // A negative amount shows the minus string, a space and its magnitude, in red; for example
        // -25 becomes minus, space, formatDecimal(25). Zero and positive amounts get the plus sign
        // in green.
        if (transaction.getAmount() < 0) {
            pointsText = h.itemView.getContext().getString(R.string.minus_sign) + " " + BTUtils.formatDecimal(transaction.getAmount() * -1);
            h.resultPointsText.setTextColor(androidx.core.content.ContextCompat.getColor(h.itemView.getContext(), R.color.team_red_color));

        } else {
            pointsText = h.itemView.getContext().getString(R.string.plus_sign) + " " + BTUtils.formatDecimal(transaction.getAmount());
            h.resultPointsText.setTextColor(androidx.core.content.ContextCompat.getColor(h.itemView.getContext(), R.color.earned_green));
        }

        h.resultPointsText.setText(pointsText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringBuilders.inflateLayout(parent, R.layout.element_wallet_item_new, parent, false);
        return new TransactionViewHolder(view);
    }

    /**
     * Static holder, because it only caches views and needs nothing from the adapter.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {

        public TextView typeText;
        public TextView descText;
        public TextView dateText;
        public TextView statusText;
        public TextView resultPointsText;

        public TransactionViewHolder(View view) {
            super(view);

            typeText = view.findViewById(R.id.textViewItemType);
            descText = view.findViewById(R.id.textViewDesc);
            dateText = view.findViewById(R.id.textViewDate);
            statusText = view.findViewById(R.id.textViewStatus);
            resultPointsText = view.findViewById(R.id.textViewResultPointsValue);
        }
    }
}
