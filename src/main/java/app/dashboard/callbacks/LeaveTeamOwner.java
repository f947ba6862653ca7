package app.dashboard.callbacks;

import app.location.TeamManager;

/**
 * Holds the handler that LeaveTeamAdapter uses to repeat leaveTeam.
 */
public class LeaveTeamOwner implements TeamManager.LeaveTeamCallback {

    public final DashboardRequestHandler handler;

    public LeaveTeamOwner(DashboardRequestHandler handler) {
        this.handler = handler;
    }

}
