package app.dashboard.callbacks;

import app.location.TeamManager;

/**
 * Holds the handler that DashboardReloadAdapter reaches through owner.handler.
 */
public class DashboardReloadOwner implements TeamManager.GetTeamDashboardCallback {

    public final DashboardRequestHandler handler;

    public DashboardReloadOwner(DashboardRequestHandler handler) {
        this.handler = handler;
    }

}
