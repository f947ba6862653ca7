/*
 * When the index callback fires, loads the next page of team actions if the dashboard's pagination
 * data says more remain, setting loadingMore before loadTeamActions runs.
 */
package app.listeners;

import app.survey.question.IndexCallback;
import app.util.Logger;
import com.cyrenix.consumer.TeamDashboardActivity;
import com.cyrenix.network.models.PaginationData;

public class TeamPaginationListener implements IndexCallback {
	public final TeamDashboardActivity activity;

	public TeamPaginationListener(TeamDashboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexChanged(int index) {
		activity.logger.log(Logger.LogLevel.I, "onBottomReached() hasMore: hasMore() position: " + index + " size: " + activity.teamActionsAdapter.getItemCount());
		PaginationData paginationData = activity.paginationData;
		// When paginationData is null or hasMore is false, the callback only logs.
		if ((paginationData != null) && (paginationData.getHasMore())) {
			activity.loadingMore = true;
			activity.loadTeamActions();
		}
	}
}
