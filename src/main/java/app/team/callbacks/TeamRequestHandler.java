/*
 * Each request here, apart from reloadTeam, handles errors through a new anonymous Failure: it
 * treats an expired session, a connection error and any other code the same way for every request,
 * and only the resend call and the presenter method differ. A retry calls the same public method
 * again with the captured final arguments, which sends a fresh request with a fresh callback.
 * Successes go straight to the presenter. reloadTeam hands its result to TeamSessionCallback
 * instead.
 */
package app.team.callbacks;

import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.SearchTeam;
import com.cyrenix.network.models.Team;

import app.location.TeamManager;
import app.team.TeamRequests.Failure;

import java.util.ArrayList;

/**
 * The requests behind TeamPresenter, sent through TeamManager. requestKick(name, type) creates a
 * team, requestJoin(query, type, lastId) searches teams, requestRole(teamId, waitList) joins a
 * team, requestLeave() loads the user's own team and reloadTeam() loads the team requirements.
 * Results reach the view through the presenter (field view), which drops them while no view is
 * attached.
 */
public class TeamRequestHandler implements TeamRequests {

    /**
     * Named view but holds the presenter; the final field keeps every retry reporting to the same
     * presenter.
     */
    public final TeamPresenter view;

    public TeamRequestHandler(TeamPresenter view) {
        this.view = view;
    }

    @Override
    public void requestKick(final String text, final int number) {
        TeamManager.createTeam(text, number, new TeamManager.CreateTeamCallback() {
            @Override
            public void onCreateSuccess(String teamName) {
                // The created team's name is passed to onRoleError as it stands; failures end in
                // onKickError.
                view.onRoleError(teamName);
            }

            @Override
            public void onError(String error) {
                // Trace: ERROR_CONNECTION with no network calls report, so onKickError receives
                // the string ERROR_CONNECTION; with a network up, requestKick runs again with the
                // same name and type.
                new Failure() {
                    @Override
                    protected void retry() {
                        requestKick(text, number);
                    }

                    @Override
                    protected void report(String message) {
                        view.onKickError(message);
                    }
                }.handle(error);
            }
        });
    }

    @Override
    public void requestJoin(final String text, final int number, final long id) {
        // The id is resent unchanged on retry, so a repeated search asks for the same page.
        TeamManager.searchTeam(text, number, id, new TeamManager.SearchTeamCallback() {
            @Override
            public void onSearchResults(ArrayList<SearchTeam> teams, PaginationData pagination) {
                view.onSearchResults(teams, pagination);
            }

            @Override
            public void onError(String error) {
                // Failure turns a null error into an empty string, so onJoinError then receives
                // "".
                new Failure() {
                    @Override
                    protected void retry() {
                        requestJoin(text, number, id);
                    }

                    @Override
                    protected void report(String message) {
                        view.onJoinError(message);
                    }
                }.handle(error);
            }
        });
    }

    @Override
    public void requestLeave() {
        // Only loads the team; a retry loads it again, and an UNAUTHENTICATED refresh failure logs
        // out instead of calling onRequestError.
        TeamManager.getTeam(new TeamManager.TeamResultCallback() {
            @Override
            public void onTeamLoaded(Team team) {
                view.onTeamLoaded(team);
            }

            @Override
            public void onTeamError(String error) {
                new Failure() {
                    @Override
                    protected void retry() {
                        requestLeave();
                    }

                    @Override
                    protected void report(String message) {
                        view.onRequestError(message);
                    }
                }.handle(error);
            }
        });
    }

    @Override
    public void requestRole(final long id, final boolean enabled) {
        // A retry sends the same team id and the same enabled flag again.
        TeamManager.joinTeam(id, enabled, new TeamManager.JoinTeamCallback() {
            @Override
            public void onSuccess() {
                // A join returns no data, so success only calls onTeamsEmpty.
                view.onTeamsEmpty();
            }

            @Override
            public void onError(String error) {
                new Failure() {
                    @Override
                    protected void retry() {
                        requestRole(id, enabled);
                    }

                    @Override
                    protected void report(String message) {
                        view.onTeamError(message);
                    }
                }.handle(error);
            }
        });
    }

    @Override
    public void reloadTeam() {
        // No Failure is built here; the outcome goes to TeamSessionCallback, which is given this
        // handler as its only argument.
        TeamManager.getTeamRequirements(new TeamSessionCallback(this));
    }
}
