/*
 * Handles pull-to-refresh on the friends screen.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrenix.consumer.FriendsActivity;

import app.util.Logger;

public class FriendsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FriendsActivity activity;

    public FriendsRefreshListener(final FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.logger.log(Logger.LogLevel.I, "swipeRefreshLayout.onRefresh()");
        // The spinner is hidden at once, before the reload starts, so no progress indicator shows
        // while refreshData runs.
        activity.refreshLayout.setRefreshing(false);
        activity.refreshData(false);
    }
}
