package app.team.callbacks;

import app.location.TeamManager;

/**
 * Holds the TeamRequestHandler that TeamCallbackAdapter reaches through owner.handler.
 */
public class TeamSessionCallback implements TeamManager.GetTeamRequirementsCallback {

    public final TeamRequestHandler handler;

    public TeamSessionCallback(TeamRequestHandler handler) {
        this.handler = handler;
    }

}
