/*
 * View callbacks for the team dashboard. There is one error method per operation (team, leave,
 * invite, kick, promote, member), plus results for a loaded dashboard, a member, actions, an empty
 * team, a finished action and a refresh.
 */
package app.dashboard.callbacks;

import com.cyrenix.network.models.TeamActions;
import com.cyrenix.network.models.TeamDashboard;
import com.cyrenix.network.models.TeamMember;

public interface DashboardListener {

    void onTeamError(String error);

    void onLeaveError(String error);

    void onInviteError(String error);

    void onKickError(String error);

    void onDashboardLoaded(TeamDashboard result);

    void onMemberLoaded(TeamMember member);

    void onTeamEmpty();

    void onPromoteError(String error);

    void onActionDone();

    void onMemberError(String error);

    void onActionsLoaded(TeamActions actions);

    void onDashboardRefreshed();

}
