/*
 * Swipe-to-refresh handler for the stream filter screen: logs the refresh, shows a progress dialog
 * and asks the presenter's fetcher to load users again for the activity's current filter.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrenix.consumer.StreamFilterActivity;

import app.stream.users.StreamUsersPresenter;
import app.util.Logger;

/**
 * Implementation for swipe to refresh.
 */
public class StreamFilterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final StreamFilterActivity activity;

  public StreamFilterRefreshListener(StreamFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    activity.logger
        .log(Logger.LogLevel.I, "swipeRefreshLayout.onRefresh()");
    activity.logger.log(Logger.LogLevel.I, "refreshData()");
    // The progress dialog is shown before the request so it covers the reload.
    activity.showProgressDialog(-1);
    StreamUsersPresenter presenter = activity.getRequestCanceller();
    // Read at refresh time, so the most recently applied filter is used.
    String streamFilter = activity.filter;
    presenter.fetcher.fetchUsers(streamFilter);
  }
}
