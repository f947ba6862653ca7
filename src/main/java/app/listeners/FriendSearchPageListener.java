/*
 * Requests the next page of friend search results each time the index callback fires, as long as
 * the activity reports more results. The index value itself is not used.
 */
package app.listeners;

import app.survey.question.IndexCallback;
import app.util.Logger;
import com.cyrenix.consumer.FriendSearchActivity;

public class FriendSearchPageListener implements IndexCallback {

    public final FriendSearchActivity activity;

    public FriendSearchPageListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        if(activity.hasMore) {
            activity.logger.log(Logger.LogLevel.I, "requestNextPage()");
            // The page number is raised before the request, so a search on page 1 asks for page 2
            // with the same query.
            activity.currentPage++;
            activity.getRequestCanceller().listener.showMessage(activity.searchQuery, activity.currentPage);
        }
    }
}
