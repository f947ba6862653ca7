/*
 * Called with a list position when the notifications list reaches its end. It logs the position
 * against the adapter's item count, and starts a fetch from lastId if the activity reports that
 * more items exist.
 */
package app.listeners;

import app.survey.question.IndexCallback;
import app.util.Logger;
import com.cyrenix.consumer.NotificationsActivity;

public class NotificationsBottomReachedListener implements IndexCallback {

    public final NotificationsActivity activity;

    public NotificationsBottomReachedListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int position) {
        activity.logger.log(Logger.LogLevel.I, "onBottomReached() position: " + position +
                " size: " + activity.adapter.getItemCount());

        // When hasMore is false, no request is sent and neither loadingMore nor the refresh
        // spinner is changed.
        if (activity.hasMore) {
            // loadingMore and the spinner mark a fetch in flight. lastId is advanced by the response.
            activity.loadingMore = true;
            activity.refreshLayout.setRefreshing(true);
            activity.getRequestCanceller().sync.cancelSync(activity.lastId);
        }
    }
}
