/*
 * Handles the server's answer to changing a team's type. A loaded team goes to showUpdatedTeam
 * under the key "type", and failures go to showFieldUpdate under the same key, each only while the
 * presenter has a view. An expired session refreshes the token through a TypeUpdateRetry, and a
 * null error is made an empty string so the switch lands in the default branch.
 */
package app.team;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Team;

import app.location.TeamManager;
import app.util.NetworkUtils;

public class TypeUpdateCallback implements TeamManager.TeamResultCallback {

    public final TeamRequests requests;
    public final int type;
    /**
     * Set by the single connection retry. Online, a first ERROR_CONNECTION resends and a second is
     * shown; offline, the first is shown at once.
     */
    private boolean retried;

    public TypeUpdateCallback(TeamRequests requests, int type) {
        this.requests = requests;
        this.type = type;
    }

    @Override
    public void onTeamLoaded(Team team) {
        if (requests.presenter.hasView()) {
            ((TeamView) requests.presenter.view).showUpdatedTeam("type", team);
        }
    }

    @Override
    public void onTeamError(String error) {
        if (error == null) {
            error = "";
        }
        switch (error) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new TypeUpdateRetry(this));
                break;
            case "ERROR_CONNECTION":
                // Resend once immediately while connected; otherwise show the connection error.
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    retried = true;
                    // The int is resent as text, so type 2 becomes "2". It goes to TeamManager
                    // with this same callback, so the retried flag carries over.
                    TeamManager.updateTeam("type", String.valueOf(type), this);
                } else {
                    if (requests.presenter.hasView()) {
                        ((TeamView) requests.presenter.view).showFieldUpdate("type", error);
                    }
                }
                break;
            default:
                if (requests.presenter.hasView()) {
                    ((TeamView) requests.presenter.view).showFieldUpdate("type", error);
                }
                break;
        }
    }
}
