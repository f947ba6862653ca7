/*
 * Connects a TeamView with a TeamRequests object. Each request method passes its arguments
 * unchanged to actions, and each show method reaches the view only while hasView() is true.
 * Because the presenter implements TeamView itself, code that holds it can report results without
 * checking for a view first.
 */
package app.team;

import android.net.Uri;

import com.cyrenix.network.models.Team;

import app.presenter.core.BasePresenter;

public class TeamPresenter extends BasePresenter<TeamView> implements TeamActions2, TeamView {

    /**
     * Receives every request call. The constructor sets it to a TeamRequests built around this
     * presenter, and because it is public and non-final, other code can replace it.
     */
    public TeamActions2 actions;

    public TeamPresenter(TeamView view) {
        this.view = view;
        actions = new TeamRequests(this);
    }

    @Override
    public void loadTeams() {
        actions.loadTeams();
    }

    @Override
    public void uploadPicture(Uri uri) {
        actions.uploadPicture(uri);
    }

    @Override
    public void showMemberCount(int count) {
        if (hasView()) {
            view.showMemberCount(count);
        }
    }

    @Override
    public void addMember(String teamName, int headCount) {
        actions.addMember(teamName, headCount);
    }

    @Override
    public void showTeam(Team team) {
        if (hasView()) {
            view.showTeam(team);
        }
    }

    @Override
    public void showRole(int role) {
        if (hasView()) {
            view.showRole(role);
        }
    }

    /**
     * The first argument is the field key, such as the "name", "picture" and "type" keys that the
     * update callbacks pass.
     */
    @Override
    public void showFieldUpdate(String showFieldUpdate, String error) {
        if (hasView()) {
            view.showFieldUpdate(showFieldUpdate, error);
        }
    }

    @Override
    public void showPictureUrl(String pictureUrl) {
        if (hasView()) {
            view.showPictureUrl(pictureUrl);
        }
    }

    @Override
    public void changeMemberRole(String memberName, int newRole) {
        actions.changeMemberRole(memberName, newRole);
    }

    @Override
    public void showNotice(String message) {
        if (hasView()) {
            view.showNotice(message);
        }
    }

    @Override
    public void showTeamError(String message) {
        if (hasView()) {
            view.showTeamError(message);
        }
    }

    @Override
    public void updateName(String newTeamName) {
        actions.updateName(newTeamName);
    }

    @Override
    public void updateType(int newType) {
        actions.updateType(newType);
    }

    @Override
    public void showUpdatedTeam(String updateTypeKey, Team updatedTeam) {
        if (hasView()) {
            view.showUpdatedTeam(updateTypeKey, updatedTeam);
        }
    }
}
