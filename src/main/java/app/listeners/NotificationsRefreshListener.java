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
        // selectedIndex is reset to -1 first, and that value is what dismissNotification receives
        // while the spinner shows.
        activity.selectedIndex = -1;
        activity.refreshLayout.setRefreshing(true);
        activity.getRequestCanceller().sync.dismissNotification(activity.selectedIndex);
    }
}
