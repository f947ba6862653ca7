/*
 * Receives the leave-team result for a DashboardRequestHandler. Success becomes onActionDone on
 * the presenter. UNAUTHENTICATED triggers a token refresh handled by LeaveTeamAdapter, and any
 * other error, null included, goes to onLeaveError.
 */
package app.dashboard.callbacks;

import com.cyrenix.managers.SessionManager;

import app.location.TeamManager;

public class LeaveTeamOwner implements TeamManager.LeaveTeamCallback {

    public final DashboardRequestHandler handler;

    public LeaveTeamOwner(DashboardRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        handler.presenter.onActionDone();
    }

    @Override
    public void onError(String error) {
        // UNAUTHENTICATED refreshes the token; LeaveTeamAdapter then retries or reports.
        if ("UNAUTHENTICATED".equals(error)) {
            SessionManager.refreshToken(new LeaveTeamAdapter(this));
        } else {
            handler.presenter.onLeaveError(error);
        }
    }

}
