/*
 * Answers a swipe-to-refresh on the team list by showing the spinner and reloading. With a valid
 * search query it restarts the join search from its start; otherwise it calls refreshData.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.Logger;

import com.cyrenix.consumer.TeamActivity;

/**
 * Team swipe to refresh layout listener.
 */
public class TeamRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final TeamActivity activity;

    public TeamRefreshListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.logger.log(Logger.LogLevel.I,
                "swipeRefreshLayout.onRefresh()");
        activity.teamsRefreshLayout.setRefreshing(true);
        if (activity.isSearchQueryValid()) {
            // Paging state is reset before the request, so requestJoin receives lastTeamId as -1
            // and isLoadingMore is false.
            activity.lastTeamId = -1L;
            activity.isLoadingMore = false;
            activity.getRequestCanceller().requester.requestJoin(activity.searchText,
                    activity.filterType, activity.lastTeamId);
        } else {
            activity.refreshData();
        }
    }

}
