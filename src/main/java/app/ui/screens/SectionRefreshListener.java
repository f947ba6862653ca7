/*
 * Handles the swipe-to-refresh gesture on an insights screen by logging it and calling the
 * screen's refreshData.
 */
package app.ui.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.Logger;

public class SectionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {


    public final InsightsDataFragment screen;

    public SectionRefreshListener(InsightsDataFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        screen.logger.log(Logger.LogLevel.I, "swipeRefreshLayout.onRefresh()");
        screen.refreshData();
    }
}
