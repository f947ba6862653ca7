/*
 * Asks for the next page of teams when the team list reports that its bottom was reached.
 */
package app.listeners;

import app.survey.question.IndexCallback;
import app.util.Logger;
import com.cyrenix.consumer.TeamActivity;

public class TeamBottomReachedListener implements IndexCallback {

    private final TeamActivity activity;

    public TeamBottomReachedListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        activity.logger.log(Logger.LogLevel.I, "onBottomReached() position: " + index + " size: " + activity.teamsAdapter.getItemCount());
        // fetch more team data if necessary
        if (activity.hasMoreResults) {
            // isLoadingMore is set before the request goes out. The request passes lastTeamId
            // along with the search text and filter type. When hasMoreResults is false, the call
            // is only logged.
            activity.isLoadingMore = true;
            activity.getRequestCanceller().requester.requestJoin(activity.searchText, activity.filterType, activity.lastTeamId);
        }
    }
}
