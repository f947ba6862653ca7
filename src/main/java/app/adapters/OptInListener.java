/*
 * Handles the opt-in switch toggle for one segment row. When the adapter has a listener, it is
 * treated as the segments fragment. The row position picks a segment from the fragment's list, and
 * that segment's user id and the new checked state go to the presenter's delegate through
 * setSegmentActive. Either way, the switch label and text color then change to the opted-in or
 * opted-out look.
 */
package app.adapters;

import android.widget.CompoundButton;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.SegmentData;
import com.cyrenix.utils.BTUtils;

import app.content.SegmentPresenter;
import app.ui.screens.SegmentsFragment;
import app.util.Logger;

import java.util.ArrayList;

/**
 * OptIn segment CheckedChange listener/callback
 */
public class OptInListener implements CompoundButton.OnCheckedChangeListener {

    public final SegmentsAdapter.SegmentViewHolder holder;
    public final int position;

    public OptInListener(SegmentsAdapter.SegmentViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SegmentsAdapter adapter = holder.adapter;
        int position = this.position;

        if (adapter.listener != null) {
            SegmentsFragment fragment = (SegmentsFragment) adapter.listener;
            fragment.logger.log(Logger.LogLevel.I,
                    "notifyOptedSelected() position: " + position + " isChecked: " + isChecked);
            ArrayList<SegmentData> segments = fragment.segments;
            // Guards the lookup: with 3 segments, positions 0 to 2 pass and 3 is skipped, so only
            // the label changes.
            if (segments != null && segments.size() > 0 && position < fragment.segments.size()) {
                SegmentPresenter presenter = fragment.getViewModel();
                long segmentUserId = fragment.segments.get(position).getSegmentUserId();
                presenter.delegate.setSegmentActive(segmentUserId, isChecked);
            }
        }

        // Set from isChecked alone, so the label follows the switch even when no segment was
        // updated.
        holder.optedSwitch.setText(isChecked ? R.string.opted_in : R.string.opted_out);
        holder.optedSwitch.setTextColor(BTUtils.getColor(adapter.context,
                isChecked ? R.color.color_accent : R.color.font_color_light));
    }
}
