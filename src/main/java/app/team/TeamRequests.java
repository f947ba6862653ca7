package app.team;

import android.net.Uri;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Team;

import app.location.TeamManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

/**
 * The requests behind TeamPresenter, sent through TeamManager. loadTeams loads the user's team,
 * changeMemberRole(memberId, index) makes a member co-leader, addMember(memberId, index) removes a
 * co-leader, updateName/updateType/updatePicture change one team field and uploadPicture uploads a
 * new team picture first. The callbacks reach the view through presenter.
 */
public class TeamRequests implements TeamActions2 {

    public final TeamPresenter presenter;

    public TeamRequests(TeamPresenter presenter) {
        this.presenter = presenter;
    }

    /** Sets the team picture to an uploaded file's url. */
    public static void updatePicture(TeamRequests requests, String pictureUrl) {
        TeamManager.updateTeam("picture", pictureUrl, new PictureUpdateCallback(requests, pictureUrl));
    }

    @Override
    public void loadTeams() {
        TeamManager.getTeam(new TeamManager.TeamResultCallback() {
            @Override
            public void onTeamLoaded(Team team) {
                presenter.showTeam(team);
            }

            @Override
            public void onTeamError(String error) {
                new Failure() {
                    @Override
                    protected void retry() {
                        loadTeams();
                    }

                    @Override
                    protected void report(String message) {
                        presenter.showPictureUrl(message);
                    }
                }.handle(error);
            }
        });
    }

    @Override
    public void uploadPicture(Uri uri) {
        TeamManager.uploadTeamAvatar(uri, new PictureUploadRequest(this, uri));
    }

    @Override
    public void addMember(final String teamName, final int headCount) {
        // teamName is the co-leader's user id and headCount the member's index on the screen.
        TeamManager.removeCoLeader(teamName, new TeamManager.RemoveCoLeaderCallback() {
            @Override
            public void onSuccess() {
                presenter.showMemberCount(headCount);
            }

            @Override
            public void onError(String error) {
                new Failure() {
                    @Override
                    protected void retry() {
                        addMember(teamName, headCount);
                    }

                    @Override
                    protected void report(String message) {
                        presenter.showTeamError(message);
                    }
                }.handle(error);
            }
        });
    }

    @Override
    public void changeMemberRole(final String memberName, final int newRole) {
        // memberName is the member's user id and newRole the member's index on the screen.
        TeamManager.addCoLeader(memberName, new TeamManager.AddCoLeaderCallback() {
            @Override
            public void onSuccess() {
                presenter.showRole(newRole);
            }

            @Override
            public void onError(String error) {
                new Failure() {
                    @Override
                    protected void retry() {
                        changeMemberRole(memberName, newRole);
                    }

                    @Override
                    protected void report(String message) {
                        presenter.showNotice(message);
                    }
                }.handle(error);
            }
        });
    }

    @Override
    public void updateName(String newTeamName) {
        TeamManager.updateTeam("name", newTeamName, new NameUpdateCallback(this, newTeamName));
    }

    @Override
    public void updateType(int newType) {
        TeamManager.updateTeam("type", String.valueOf(newType), new TypeUpdateCallback(this, newType));
    }

    /**
     * The usual failure path: an expired session refreshes the token and repeats the request, a
     * connection error repeats it while a network is up, anything else is reported.
     */
    public abstract static class Failure {

        protected abstract void retry();

        protected abstract void report(String message);

        public void handle(String error) {
            if (error == null) {
                error = "";
            }
            switch (error) {
                case "UNAUTHENTICATED":
                    SessionManager.refreshToken(new TextCallback() {
                        @Override
                        public void onText(String text) {
                            if (text.equals("UNAUTHENTICATED")) {
                                SessionManager.logOut();
                            } else {
                                report(text);
                            }
                        }

                        @Override
                        public void onEmpty() {
                            retry();
                        }
                    });
                    break;
                case "ERROR_CONNECTION":
                    if (NetworkUtils.isNetworkAvailable()) {
                        retry();
                    } else {
                        report(error);
                    }
                    break;
                default:
                    report(error);
                    break;
            }
        }
    }
}
