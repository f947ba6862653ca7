package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrenix.consumer.NotificationsActivity;

public class NotificationsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NotificationsActivity activity;

    public NotificationsRefreshListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // lastId is reset to -1 first, so the list reloads from its first page
        // while the spinner shows.
        activity.lastId = -1;
        activity.refreshLayout.setRefreshing(true);
        activity.getRequestCanceller().sync.cancelSync(activity.lastId);
    }
}
