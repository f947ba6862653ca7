/*
 * Receives team requirements for a TeamRequestHandler and passes the list and its fulfilled flag
 * to handler.view.onRequirements. UNAUTHENTICATED starts a token refresh completed by
 * TeamCallbackAdapter. ERROR_CONNECTION with a network available calls reloadTeam again. Anything
 * else, including null or ERROR_CONNECTION while offline, goes to onLeaveError.
 */
package app.team.callbacks;

import com.cyrenix.network.models.TeamRequirement;

import com.cyrenix.managers.SessionManager;

import app.location.TeamManager;
import app.util.NetworkUtils;

import java.util.ArrayList;

public class TeamSessionCallback implements TeamManager.GetTeamRequirementsCallback {

    public final TeamRequestHandler handler;

    public TeamSessionCallback(TeamRequestHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onSuccess(ArrayList<TeamRequirement> dashboard, boolean isFullFilled) {
        handler.view.onRequirements(dashboard, isFullFilled);
    }

    @Override
    public void onError(String error) {
        if ("UNAUTHENTICATED".equals(error)) {
            SessionManager.refreshToken(new TeamCallbackAdapter(this));
        } else if ("ERROR_CONNECTION".equals(error) && NetworkUtils.isNetworkAvailable()) {
            handler.reloadTeam();
        } else {
            handler.view.onLeaveError(error);
        }
    }
}
