/*
 * Shows a list of DABDay entries as fixed-height cards, colouring each card by the day's status
 * and loading its coin icon with Picasso. The constructor derives a card height from the screen
 * width, each new holder sizes its item view from that height, and bind fills a recycled holder
 * from one DABDay. The list is a public field assigned from outside, and a null list counts as
 * empty.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.dab.DABDay;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.util.Logger;

/**
 * Adapter for the grid of DAB days.
 */
public class DabItemsAdapter extends RecyclerView.Adapter {

    public static final Logger LOG = new Logger("DABItemsAdapter", false);

    /**
     * Assigned from outside; getItemCount reports 0 while it is null, so no binding happens until
     * a list is set.
     */
    public ArrayList<DABDay> dabDays;
    /**
     * Always 2, because Math.max(1, 2) has constant arguments; DabSpanSizeLookup multiplies it
     * when it works out span sizes.
     */
    public final int spanCount = Math.max(1, 2);

    public int cardHeight;

    public DabItemsAdapter(Context context) {
        // The card is 90% of the screen width and its height a third of that, e.g. a 1080 px
        // screen gives 972 px and a cardHeight of 324 px.
        float desiredCardWidth = BTUtils.getScreenWidth(context) * 0.9f;
        cardHeight = (int) (desiredCardWidth / 3f);
    }

    @Override
    public int getItemCount() {
        return dabDays == null ? 0 : dabDays.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DabDayViewHolder dabDayViewHolder = (DabDayViewHolder) holder;
        dabDayViewHolder.bind(dabDays.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dab_day,
                parent,
                false
        );

        return new DabDayViewHolder(view);
    }

    public class DabDayViewHolder extends RecyclerView.ViewHolder {

        public View circleOutline;
        public TextView amountText;
        public TextView dayNameText;
        public ImageView coinsIcon;
        public View currentDayMarker;
        public View clockIcon;

        public DabDayViewHolder(@NonNull View itemView) {
            super(itemView);

            circleOutline = itemView.findViewById(R.id.viewCircleOutline);
            amountText = itemView.findViewById(R.id.textViewAmount);
            dayNameText = itemView.findViewById(R.id.textViewDayName);
            coinsIcon = itemView.findViewById(R.id.imageViewCoins);
            currentDayMarker = itemView.findViewById(R.id.viewCurrentDay);
            clockIcon = itemView.findViewById(R.id.imageViewShtupenClock);

            // The cast needs the RecyclerView to use a GridLayoutManager, whose layout params the
            // inflater attached because onCreateViewHolder passes the parent. The item height is
            // about 1.18 times cardHeight, e.g. 324 px becomes 381 px.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            params.height = (int) (cardHeight * 1.1764705f);

            itemView.setLayoutParams(params);
        }

        void bind(final DABDay dabDay, int position) {
            LOG.log(Logger.LogLevel.D, "dabDay" + position + ": " + dabDay.toString());
            int backgroundColor;
            // Any status not matched here falls back to the locked colour.
            switch (dabDay.getStatus()) {
                case "missed":
                    backgroundColor = R.color.dab_missed;
                    break;
                case "rewarded":
                    backgroundColor = R.color.dab_rewarded;
                    break;
                case "pending":
                    backgroundColor = R.color.dab_pending;
                    break;
                default:
                    backgroundColor = R.color.dab_locked;
                    break;
            }

            // The variable first holds a colour resource id and is then overwritten with the
            // resolved colour value, which both tints below use.
            backgroundColor = BTUtils.getColor(this.itemView.getContext(), backgroundColor);

            circleOutline.getBackground().setTint(backgroundColor);
            amountText.getBackground().setTint(backgroundColor);

            dayNameText.setText(dabDay.getName());
            amountText.setText(BTUtils.formatDecimal(dabDay.getAmount()));
            // Both views have their visibility set both ways on every bind, because a recycled
            // holder may still show the marker or clock from a previous day.
            currentDayMarker.setVisibility(dabDay.getIsCurrentDay() ? View.VISIBLE : View.GONE);
            clockIcon.setVisibility(dabDay.isStatus("pending") ? View.VISIBLE : View.GONE);

            if (BTUtils.isNotBlank(dabDay.getIconUrl())) {
                Picasso.with(itemView.getContext())
                        .load(dabDay.getIconUrl())
                        .into(coinsIcon, null);

            } else {
                // Cancelling stops a load started by an earlier bind from landing in this recycled
                // holder, and the icon is then cleared.
                Picasso.with(itemView.getContext()).cancelRequest(coinsIcon);
                coinsIcon.setImageDrawable(null);
            }
        }
    }
}
