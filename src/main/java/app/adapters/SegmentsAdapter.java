/*
 * Shows a RecyclerView list of SegmentData rows, each with category, value and description texts,
 * an expand icon, an opt-in switch and a delete link. onCreateViewHolder inflates one row layout
 * into a SegmentViewHolder. onBindViewHolder fills that holder from the segment at its position
 * and attaches new click and check listeners built from the holder and that position. Expansion
 * state is stored in each SegmentData, and setExpanded redraws a row from it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.util.Logger.LogLevel;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.SegmentData;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class SegmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final Logger LOG = new Logger("SegmentsAdapter", false);
    public SegmentActionListener listener;
    /**
     * Held by reference, not copied, so a list index is also the adapter position.
     */
    public ArrayList<SegmentData> segments;
    public Context context;

    public SegmentsAdapter(ArrayList<SegmentData> segments, Context context) {
        this.segments = segments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SegmentViewHolder) {
            SegmentViewHolder segmentViewHolder = (SegmentViewHolder) holder;

            // The list is read again on each bind, so edits to it appear only after the adapter is
            // notified.
            SegmentData segmentData = segments.get(position);
            segmentViewHolder.titleView.setText(segmentData.getCategory());
            segmentViewHolder.valueView.setText(segmentData.getValue());
            segmentViewHolder.descriptionView.setText(segmentData.getDescription());

            // Holders are recycled, so every bind replaces the listeners, and each new listener
            // captures the position of this bind.
            segmentViewHolder.expandIcon.setOnClickListener(new ExpandToggleClickListener(segmentViewHolder, position));

            segmentViewHolder.optedSwitch.setChecked(segmentData.isOpted());
            // Checked state, label and colour all follow isOpted: opted-in shows opted_in in the
            // accent colour, otherwise opted_out in the light font colour.
            segmentViewHolder.optedSwitch.setText(segmentData.isOpted() ? R.string.opted_in : R.string.opted_out);
            segmentViewHolder.optedSwitch.setTextColor(BTUtils.getColor(context, segmentData.isOpted() ? R.color.color_accent : R.color.font_color_light));
            // The listener is attached after setChecked, so the state set above does not reach
            // this new listener.
            segmentViewHolder.optedSwitch.setOnCheckedChangeListener(new OptInListener(segmentViewHolder, position));

            segmentViewHolder.deleteText.setOnClickListener(new ItemDeleteClickListener(segmentViewHolder, position));

            // Expansion is restored from the data, because a recycled holder may still show the
            // state of the row it held before.
            segmentViewHolder.setExpanded(segments.get(position).isExpanded());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's parameters resolve against it.
        View v = LayoutInflater.from(context).inflate(R.layout.segments_item_layout, parent, false);
        return new SegmentViewHolder(v);
    }

    /**
     * Looks up the row's child views by id once, when the holder is created.
     */
    public class SegmentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Two names for the same enclosing adapter, so code that holds only the holder can reach
         * it.
         */
        public final SegmentsAdapter adapter = SegmentsAdapter.this, segmentsAdapter = SegmentsAdapter.this;


        public TextView titleView;
        public TextView valueView;
        public TextView descriptionView;

        public ImageView expandIcon;
        public SwitchCompat optedSwitch;

        public TextView deleteText;
        public ConstraintLayout optedElements;
        public LinearLayout deleteLayout;

        public SegmentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_category_title);
            valueView = itemView.findViewById(R.id.tv_value_title);
            descriptionView = itemView.findViewById(R.id.description_segment);
            expandIcon = itemView.findViewById(R.id.iv_expand_element);
            optedSwitch = itemView.findViewById(R.id.switch_opted_in);
            deleteText = itemView.findViewById(R.id.deleteText);
            optedElements = itemView.findViewById(R.id.opted_elements);
            deleteLayout = itemView.findViewById(R.id.deleteLayout);
        }

        /**
         * Collapsed rows set the opt-in and delete sections to GONE, so they take no space, and
         * show the more icon. Expanded rows show both sections and the less icon, and switch the
         * title and value to the secondary font colour.
         */
        public final void setExpanded(boolean isExpanded) {
            LOG.log(LogLevel.I, "expandDescriptionElement() isExpanded: " + isExpanded);
            expandIcon.setImageResource(isExpanded ? R.drawable.ic_less : R.drawable.ic_more);
            optedElements.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            deleteLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            titleView.setTextColor(BTUtils.getColor(context, isExpanded ? R.color.font_secondary_color : R.color.segment_category_color));
            valueView.setTextColor(ContextCompat.getColor(context, isExpanded ? R.color.font_secondary_color : R.color.segment_category_color));
        }

    }

    public interface SegmentActionListener {
    }
}
