/*
 * View callbacks for team screens. They report a loaded team, search results with pagination, an
 * empty team list, and the requirement list with a flag. There are separate error callbacks for
 * join, kick, team, leave, role and request failures.
 */
package app.team.callbacks;

import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.SearchTeam;
import com.cyrenix.network.models.Team;
import com.cyrenix.network.models.TeamRequirement;

import java.util.ArrayList;

public interface TeamListener {

    void onTeamLoaded(Team proposed);

    void onJoinError(String error);

    void onKickError(String error);

    void onTeamError(String error);

    void onLeaveError(String error);

    void onSearchResults(ArrayList<SearchTeam> teams, PaginationData pagination);

    void onTeamsEmpty();

    void onRoleError(String error);

    void onRequestError(String error);

    void onRequirements(ArrayList<TeamRequirement> requirements, boolean flag);

}
