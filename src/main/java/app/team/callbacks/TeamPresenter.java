/*
 * Links a TeamListener view to a TeamRequestHandler. The request methods (kick, join, leave, role,
 * reload) go to requester with their arguments unchanged. Each listener callback is relayed to
 * view only while hasView() is true, so results that arrive after the view is gone are dropped.
 * TeamSessionCallback reports through handler.view's listener methods, and TeamCallbackAdapter
 * reads hasView() and view on that object directly.
 */
package app.team.callbacks;

import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.SearchTeam;
import com.cyrenix.network.models.Team;
import com.cyrenix.network.models.TeamRequirement;

import java.util.ArrayList;

import app.presenter.core.BasePresenter;

public class TeamPresenter extends BasePresenter<TeamListener> implements TeamRequests, TeamListener {

    /**
     * Declared as the TeamRequests interface; the constructor assigns a TeamRequestHandler built
     * with this presenter.
     */
    public TeamRequests requester;

    public TeamPresenter(TeamListener view) {
        this.view = view;
        // Built after view is assigned, so the handler receives a presenter whose view is already
        // in place.
        requester = new TeamRequestHandler(this);
    }

    @Override
    public void onTeamLoaded(Team proposed) {
        if (hasView()) {
            view.onTeamLoaded(proposed);
        }
    }

    @Override
    public void onJoinError(String error) {
        if (hasView()) {
            view.onJoinError(error);
        }
    }

    @Override
    public void requestKick(String text, int number) {
        requester.requestKick(text, number);
    }

    @Override
    public void onKickError(String error) {
        if (hasView()) {
            view.onKickError(error);
        }
    }

    @Override
    public void onTeamError(String error) {
        if (hasView()) {
            view.onTeamError(error);
        }
    }

    @Override
    public void requestJoin(String text, int number, long id) {
        requester.requestJoin(text, number, id);
    }

    @Override
    public void onLeaveError(String error) {
        if (hasView()) {
            view.onLeaveError(error);
        }
    }

    @Override
    public void onTeamsEmpty() {
        if (hasView()) {
            view.onTeamsEmpty();
        }
    }

    @Override
    public void onRoleError(String error) {
        if (hasView()) {
            view.onRoleError(error);
        }
    }

    @Override
    public void requestLeave() {
        requester.requestLeave();
    }

    @Override
    public void onRequestError(String error) {
        if (hasView()) {
            view.onRequestError(error);
        }
    }

    @Override
    public void reloadTeam() {
        requester.reloadTeam();
    }

    /**
     * flag is passed through as received; from TeamSessionCallback it is the isFullFilled value.
     */
    @Override
    public void onRequirements(ArrayList<TeamRequirement> requirements, boolean flag) {
        if (hasView()) {
            view.onRequirements(requirements, flag);
        }
    }

    /**
     * teams and pagination are handed to the view as given, with no copy or null check here.
     */
    @Override
    public void onSearchResults(ArrayList<SearchTeam> teams, PaginationData pagination) {
        if (hasView()) {
            view.onSearchResults(teams, pagination);
        }
    }

    @Override
    public void requestRole(long id, boolean enabled) {
        requester.requestRole(id, enabled);
    }

}
