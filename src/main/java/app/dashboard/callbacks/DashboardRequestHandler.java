package app.dashboard.callbacks;

import com.cyrenix.network.models.TeamActions;

import app.location.TeamManager;

/**
 * Runs the team dashboard requests through TeamManager and hands each result to the presenter.
 */
public class DashboardRequestHandler implements DashboardRequests {

    public final DashboardPresenter presenter;

    public DashboardRequestHandler(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Loads one page of team actions; lastId -1 asks for the first page.
     */
    @Override
    public void promoteMember(long id) {
        TeamManager.getTeamActions2(id, new TeamManager.GetTeamActionsCallback() {
            @Override
            public void onSuccess(TeamActions actions) {
                presenter.onActionsLoaded(actions);
            }

            @Override
            public void onError(String error) {
                presenter.onKickError(error);
            }
        });
    }

    /**
     * Removes a member from the team.
     */
    @Override
    public void kickMember(long id) {
        TeamManager.removeMember(id, new TeamManager.RemoveMemberCallback() {
            @Override
            public void onSuccess() {
                presenter.onTeamEmpty();
            }

            @Override
            public void onError(String error) {
                presenter.onTeamError(error);
            }
        });
    }

    /**
     * Sends a nudge to the member.
     */
    @Override
    public void inviteMember(long id) {
        new TeamManager.SendNudgeTask(id, new TeamManager.SendNudgeCallback() {
            @Override
            public void onSuccess() {
                presenter.onDashboardRefreshed();
            }

            @Override
            public void onError(String err) {
                presenter.onPromoteError(err);
            }
        }).execute();
    }

    /**
     * Loads one member's details.
     */
    @Override
    public void removeMember(long id) {
        TeamManager.fetchMemberDetails(id, new MemberRemoveOwner(this, id));
    }

    @Override
    public void reloadDashboard() {
        TeamManager.getTeamDashboardInfo(new DashboardReloadOwner(this));
    }

    @Override
    public void leaveTeam() {
        TeamManager.leaveTeam(new LeaveTeamOwner(this));
    }

}
