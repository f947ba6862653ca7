/*
 * Throttled click handler that flips the expanded flag of one segment in the holder's adapter and
 * applies the new state to that holder's view.
 */
package app.adapters;

import android.view.View;

import app.util.ThrottledClickListener;

public class ExpandToggleClickListener extends ThrottledClickListener {

    public final SegmentsAdapter.SegmentViewHolder holder;
    /**
     * Fixed at construction; the click always toggles this index, wherever the holder is bound
     * later.
     */
    public final int position;

    public ExpandToggleClickListener(SegmentsAdapter.SegmentViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        boolean expandedNew = !holder.adapter.segments.get(position).isExpanded();
        holder.adapter.segments.get(position).setExpanded(expandedNew);
        holder.setExpanded(expandedNew);
    }
}
