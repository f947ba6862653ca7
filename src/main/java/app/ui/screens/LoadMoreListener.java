/*
 * Handles a load-more index from the insights list. The adapter's item id at that index becomes
 * pageCursor, the refresh indicator turns on, loadingMore is set, and the cursor goes to the
 * delegate's deleteItem.
 */
package app.ui.screens;

import app.survey.question.IndexCallback;

public class LoadMoreListener implements IndexCallback {

    public final InsightsDataFragment owner;

    public LoadMoreListener(InsightsDataFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int pageCount) {
        owner.pageCursor = owner.adapter.getItemId(pageCount);
        owner.logger.info("loadMore()");

        owner.swipeRefreshLayout.setRefreshing(true);
        owner.loadingMore = true;

        owner.getViewModel().delegate.deleteItem(owner.pageCursor);
    }
}
