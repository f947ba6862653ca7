/*
 * When run, asks the dashboard's first ribbon adapter to redraw its items, and does nothing if no
 * Tapjoy callback is registered or either adapter is missing.
 */
package app.location;

import app.adapters.DashboardAdapter;
import com.cyrenix.consumer.DashboardActivity.TapjoyDashboardCallback;

public class RecyclerRefresher implements Runnable {
    public RecyclerRefresher(TapjoyHandler tapjoyHandler) {
    }

    @Override
    public void run() {
        if (TapjoyHandler.callback != null) {
            // The static callback is cast to TapjoyDashboardCallback, so any other implementation
            // throws ClassCastException here.
            DashboardAdapter adapter = ((TapjoyDashboardCallback) TapjoyHandler.callback).dashboard.actionsAdapter;
            if (adapter != null && adapter.ribbonOneAdapter != null) {
                adapter.ribbonOneAdapter.notifyDataSetChanged();
            }
        }
    }
}
