/*
 * Handles the server's answer to setting a team's picture url. A loaded team goes to
 * showUpdatedTeam under the key "picture", and failures go to showFieldUpdate under that key, both
 * only while the presenter has a view. An expired session starts a token refresh whose handler is
 * written inline. A connection error while online is resent to TeamManager with this same
 * callback, and anything else is shown.
 */
package app.team;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Team;

import app.location.TeamManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class PictureUpdateCallback implements TeamManager.TeamResultCallback {

    public final TeamRequests requests;
    public final String pictureUrl;
    /**
     * Set by the single connection retry. A second ERROR_CONNECTION on this callback, or the first
     * while offline, is shown instead of resent.
     */
    private boolean retried;

    public PictureUpdateCallback(TeamRequests requests, String pictureUrl) {
        this.requests = requests;
        this.pictureUrl = pictureUrl;
    }

    @Override
    public void onTeamLoaded(Team team) {
        if (requests.presenter.hasView()) {
            ((TeamView) requests.presenter.view).showUpdatedTeam("picture", team);
        }
    }

    @Override
    public void onTeamError(String error) {
        if (error == null) {
            // Null becomes an empty string because a switch on a null String throws; it then
            // reaches the default branch and is shown.
            error = "";
        }
        switch (error) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new TextCallback() {
                    @Override
                    public void onEmpty() {
                        // An empty refresh answer goes back through the static
                        // TeamRequests.updatePicture with the same requests object and url.
                        TeamRequests.updatePicture(requests, pictureUrl);
                    }

                    @Override
                    public void onText(String text) {
                        // If the refresh fails with UNAUTHENTICATED, the user is logged out; any
                        // other refresh text is shown under the picture key.
                        if (text.equals("UNAUTHENTICATED")) {
                            SessionManager.logOut();
                        } else {
                            if (requests.presenter.hasView()) {
                                ((TeamView) requests.presenter.view).showFieldUpdate("picture", text);
                            }
                        }
                    }
                });
                break;
            case "ERROR_CONNECTION":
                // Resend once at once while the network is up; otherwise show the error under the
                // picture key.
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    retried = true;
                    TeamManager.updateTeam("picture", pictureUrl, this);
                } else {
                    if (requests.presenter.hasView()) {
                        ((TeamView) requests.presenter.view).showFieldUpdate("picture", error);
                    }
                }
                break;
            default:
                if (requests.presenter.hasView()) {
                    ((TeamView) requests.presenter.view).showFieldUpdate("picture", error);
                }
                break;
        }
    }
}
