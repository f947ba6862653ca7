/*
 * Handles the server's answer to renaming a team. A loaded team goes to the view's showUpdatedTeam
 * under the key "name", and failures go to showFieldUpdate under the same key, each only while the
 * presenter has a view. An expired session refreshes the token through a NameUpdateRetry, and a
 * null error is made an empty string so the switch lands in the default branch.
 */
package app.team;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Team;

import app.location.TeamManager;
import app.util.NetworkUtils;

public class NameUpdateCallback implements TeamManager.TeamResultCallback {

    public final TeamRequests requests;
    public final String name;
    /**
     * Marks that the single connection retry has been used; a second ERROR_CONNECTION on this
     * callback is shown instead of resent.
     */
    private boolean retried;

    public NameUpdateCallback(TeamRequests requests, String name) {
        this.requests = requests;
        this.name = name;
    }

    @Override
    public void onTeamLoaded(Team team) {
        if (requests.presenter.hasView()) {
            ((TeamView) requests.presenter.view).showUpdatedTeam("name", team);
        }
    }

    @Override
    public void onTeamError(String error) {
        if (error == null) {
            error = "";
        }
        switch (error) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new NameUpdateRetry(this));
                break;
            case "ERROR_CONNECTION":
                // Resend once at once while connected; otherwise show the connection error.
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    retried = true;
                    // Calls TeamManager directly with this same callback rather than going back
                    // through requests, so the retried flag is still set when the answer comes.
                    TeamManager.updateTeam("name", name, this);
                } else {
                    if (requests.presenter.hasView()) {
                        ((TeamView) requests.presenter.view).showFieldUpdate("name", error);
                    }
                }
                break;
            default:
                if (requests.presenter.hasView()) {
                    ((TeamView) requests.presenter.view).showFieldUpdate("name", error);
                }
                break;
        }
    }
}
