/*
 * Mediates between a DashboardListener view and a DashboardRequestHandler. The request methods
 * (promote, kick, invite, remove, leave, reload) are forwarded to requester with their arguments
 * unchanged. Every listener callback is forwarded to view only when hasView() is true, so a result
 * that arrives after the view is gone is dropped. The owner classes in this package report through
 * handler.presenter's listener methods, such as onDashboardLoaded, onActionDone and onMemberError.
 */
package app.dashboard.callbacks;

import com.cyrenix.network.models.TeamActions;
import com.cyrenix.network.models.TeamDashboard;
import com.cyrenix.network.models.TeamMember;

import app.presenter.core.BasePresenter;

public class DashboardPresenter extends BasePresenter<DashboardListener> implements DashboardRequests, DashboardListener {

    /**
     * Declared as the DashboardRequests interface; the constructor assigns a
     * DashboardRequestHandler built around this presenter.
     */
    public DashboardRequests requester;

    public DashboardPresenter(DashboardListener view) {
        this.view = view;
        // Created after view is set, and given this so the handler's callbacks can report back
        // through the presenter.
        requester = new DashboardRequestHandler(this);
    }

    @Override
    public void onTeamError(String error) {
        if (hasView()) {
            view.onTeamError(error);
        }
    }

    @Override
    public void onLeaveError(String error) {
        if (hasView()) {
            view.onLeaveError(error);
        }
    }

    @Override
    public void onInviteError(String error) {
        if (hasView()) {
            view.onInviteError(error);
        }
    }

    @Override
    public void onKickError(String error) {
        if (hasView()) {
            view.onKickError(error);
        }
    }

    /**
     * result is handed to the view as received, with no null check or copy here.
     */
    @Override
    public void onDashboardLoaded(TeamDashboard result) {
        if (hasView()) {
            view.onDashboardLoaded(result);
        }
    }

    /**
     * Like the other request methods, this adds no validation; the id reaches the handler
     * unchanged.
     */
    @Override
    public void removeMember(long id) {
        requester.removeMember(id);
    }

    @Override
    public void onActionDone() {
        if (hasView()) {
            view.onActionDone();
        }
    }

    @Override
    public void onMemberError(String error) {
        if (hasView()) {
            view.onMemberError(error);
        }
    }

    @Override
    public void onMemberLoaded(TeamMember member) {
        if (hasView()) {
            view.onMemberLoaded(member);
        }
    }

    @Override
    public void onTeamEmpty() {
        if (hasView()) {
            view.onTeamEmpty();
        }
    }

    @Override
    public void promoteMember(long id) {
        requester.promoteMember(id);
    }

    @Override
    public void onPromoteError(String error) {
        if (hasView()) {
            view.onPromoteError(error);
        }
    }

    @Override
    public void leaveTeam() {
        requester.leaveTeam();
    }

    @Override
    public void kickMember(long id) {
        requester.kickMember(id);
    }

    @Override
    public void onDashboardRefreshed() {
        if (hasView()) {
            view.onDashboardRefreshed();
        }
    }

    @Override
    public void inviteMember(long id) {
        requester.inviteMember(id);
    }

    @Override
    public void onActionsLoaded(TeamActions actions) {
        if (hasView()) {
            view.onActionsLoaded(actions);
        }
    }

    @Override
    public void reloadDashboard() {
        requester.reloadDashboard();
    }

}
