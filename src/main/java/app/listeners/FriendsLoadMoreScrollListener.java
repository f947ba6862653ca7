/*
 * Loads the next page for the selected friends filter once the list comes to rest at its bottom
 * and that filter still has more entries. It turns on the refresh indicator and a progress dialog
 * before sending the request.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.FriendsActivity;

public class FriendsLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final FriendsActivity activity;

    public FriendsLoadMoreScrollListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // canScrollVertically(1) is false only when no further downward scroll is possible.
        // Requiring the idle state means the load fires when scrolling stops, not during a fling.
        if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
            if(activity.hasMoreByFilter.get(activity.selectedFilter)){
                activity.refreshLayout.setRefreshing(true);
                // Page counts are kept per filter and unboxed here, so the selected filter must
                // have an entry. For example, page 1 becomes 2 and is stored back before being
                // passed on.
                int currentPage = activity.currentPages.get(activity.selectedFilter);
                currentPage++;
                activity.currentPages.put(activity.selectedFilter, currentPage);
                activity.showProgressDialog(-1);
                activity.getRequestCanceller().setUnreadCount(activity.selectedFilter, activity.currentPages.get(activity.selectedFilter));
            }
        }
    }
}
