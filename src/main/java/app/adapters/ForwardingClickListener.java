/*
 * Throttled click listener that hands a click on a dashboard header holder to
 * DashboardAdapter.notifyGetTicketsClicked, passing that holder's adapter.
 */
package app.adapters;

import android.view.View;

import app.util.ThrottledClickListener;

public class ForwardingClickListener extends ThrottledClickListener {

    public final DashboardAdapter.HeaderViewHolder handler;

    public ForwardingClickListener(final DashboardAdapter.HeaderViewHolder handler) {
        this.handler = handler;
    }

    @Override
    public void onSingleClick(View v) {
        DashboardAdapter.notifyGetTicketsClicked(handler.adapter);
    }
}
