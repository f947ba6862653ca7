/*
 * Display side of the team screen; a field change reports its field key with either an error
 * message or the updated team.
 */
package app.team;

import com.cyrenix.network.models.Team;

public interface TeamView {
    void showMemberCount(int count);
    void showTeam(Team team);
    void showRole(int role);
    void showFieldUpdate(String field, String message);
    void showPictureUrl(String url);
    void showNotice(String notice);
    void showTeamError(String message);
    void showUpdatedTeam(String updateTypeKey, Team updatedTeam);
}
