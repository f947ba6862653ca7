/*
 * Receives the result of a team dashboard fetch for a DashboardRequestHandler. A dashboard goes to
 * the presenter's onDashboardLoaded. UNAUTHENTICATED starts a token refresh, and its
 * DashboardReloadAdapter retries or reports. Any other error, null included, is reported through
 * onInviteError.
 */
package app.dashboard.callbacks;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.TeamDashboard;

import app.location.TeamManager;

public class DashboardReloadOwner implements TeamManager.GetTeamDashboardCallback {

    public final DashboardRequestHandler handler;

    public DashboardReloadOwner(DashboardRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(TeamDashboard dashboard) {
        handler.presenter.onDashboardLoaded(dashboard);
    }

    @Override
    public void onError(String error) {
        // UNAUTHENTICATED refreshes the token; DashboardReloadAdapter then retries or reports.
        if ("UNAUTHENTICATED".equals(error)) {
            SessionManager.refreshToken(new DashboardReloadAdapter(this));
        } else {
            handler.presenter.onInviteError(error);
        }
    }

}
