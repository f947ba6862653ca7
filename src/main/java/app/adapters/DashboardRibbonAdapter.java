/*
 * Shows dashboard ribbon cards whose size, icon, title and badge depend on each item's type
 * string. onCreateViewHolder keeps the first parent's context, and onBindViewHolder uses it to
 * size every card as a share of the screen width. Clicks pass through a throttled listener to the
 * ActionPagerHelper.OnItemClickListener given to the constructor, which receives only the adapter
 * position. Badge visibility reads PrefManager flags keyed by type, and the marketplace title can
 * come from CyreNixApp.sponsoredSurveys.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.DashboardRibbonItem;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

import app.core.AppConstants;
import app.location.PrefManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class DashboardRibbonAdapter extends RecyclerView.Adapter implements AppConstants {

    public static final Logger logger = new Logger("DashboardRibbonOneAdapter", false);

    /**
     * Assigned from outside; null counts as empty, and binding indexes it directly.
     */
    public ArrayList<DashboardRibbonItem> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Filled on the first onCreateViewHolder and never replaced; binding reads it through the
     * holder to get the screen width, and a holder can only be bound after it has been created.
     */
    public Context context = null;
    public ActionPagerHelper.OnItemClickListener listener;

    public class DashboardRibbonViewHolder extends RecyclerView.ViewHolder {

        // Outer adapter, read when binding.
        public final DashboardRibbonAdapter adapter = DashboardRibbonAdapter.this;
        public View itemLayout;
        public ImageView iconView;
        public TextView titleText;
        public View badgeLayout;
        public View greenIcon;
        // Badge text from the layout, restored for types other than marketplace.
        public CharSequence defaultBadgeText;

        public DashboardRibbonViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layoutActionCardItem);
            iconView = itemView.findViewById(R.id.imageViewIcon);
            titleText = itemView.findViewById(R.id.textViewTitle);
            badgeLayout = itemView.findViewById(R.id.badgeLayout);
            greenIcon = itemView.findViewById(R.id.imageViewGreenIcon);
            // Read in the constructor, before any bind can change the text, so it keeps the
            // layout's own badge text.
            defaultBadgeText = ((TextView) badgeLayout.findViewById(com.nortafen.m2m.R.id.text)).getText();

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "ActionsCardViewHolder.onSingleClick()");
                    // getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no
                    // current position, for example after its item was removed, so the value is
                    // checked with BTUtils.isInRange against the item count before the listener
                    // gets it.
                    int position = getAdapterPosition();
                    if (listener != null
                            && BTUtils.isInRange(getItemCount(), position)) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public DashboardRibbonAdapter(ActionPagerHelper.OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DashboardRibbonViewHolder viewHolder = (DashboardRibbonViewHolder) holder;
        final DashboardRibbonItem item = items.get(position);
        // Width and ratio are set again on every bind because a recycled holder may still carry
        // the narrow dailyBonus size. The default is 65% of the screen with ratio 2. Only a
        // dailyBonus among several items gets 33% with ratio 1, e.g. 702 px against 356 px on a
        // 1080 px screen.
        viewHolder.itemLayout.getLayoutParams().width  = (int) (BTUtils.getScreenWidth(viewHolder.adapter.context) * 0.65f);
        ((ConstraintLayout.LayoutParams)viewHolder.itemLayout.getLayoutParams()).dimensionRatio = "2";
        if(item.getType().equals("dailyBonus") && viewHolder.adapter.getItemCount()>1) {
            viewHolder.itemLayout.getLayoutParams().width  = (int) (BTUtils.getScreenWidth(viewHolder.adapter.context) * 0.33f);
            ((ConstraintLayout.LayoutParams) viewHolder.itemLayout.getLayoutParams()).dimensionRatio = "1";
        }
        // The params were changed in place, and that alone does not trigger a new layout pass.
        viewHolder.itemLayout.requestLayout();
        viewHolder.greenIcon.setVisibility(item.getType().equals("dailyBonus") && item.getNotification() ? View.VISIBLE : View.GONE);
        viewHolder.iconView.setImageResource(ActionPagerHelper.getActionPagerIcon(item.getType()));
        // A non-blank CyreNixApp.sponsoredSurveys replaces the marketplace title.
        if (item.getType().equals("marketplace") && BTUtils.isNotBlank(CyreNixApp.sponsoredSurveys)) viewHolder.titleText.setText(CyreNixApp.sponsoredSurveys);
        else viewHolder.titleText.setText(ActionPagerHelper.getActionPagerTitle(item.getType()));
        // Only partnerOffers and marketplace items can show the badge, and each hides it once the
        // preference show_new_badge_section_ plus its type is false; the default is true.
        viewHolder.badgeLayout.setVisibility(
                ("partnerOffers".equals(item.getType()) || "marketplace".equals(item.getType())) &&
                        PrefManager.getBoolean("show_new_badge_section_" + item.getType(), true) ?
                View.VISIBLE : View.GONE);
        // The badge's text view uses an id from the com.nortafen.m2m resources. Marketplace sets
        // its own text; other types get the layout's text back.
        TextView badgeTextView = viewHolder.badgeLayout.findViewById(com.nortafen.m2m.R.id.text);
        if (item.getType().equals("marketplace")) {
            badgeTextView.setText(R.string.badge_early_access);
        } else {
            badgeTextView.setText(viewHolder.defaultBadgeText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_actions_card_ribbon_one, parent, false);
        return new DashboardRibbonViewHolder(view);
    }
}
