/*
 * Receives a member fetch result tied to one memberId and passes the member to the presenter's
 * onMemberLoaded. UNAUTHENTICATED starts a token refresh through MemberRemoveAdapter. Any other
 * error, null included, goes to onMemberError.
 */
package app.dashboard.callbacks;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.TeamMember;

import app.location.TeamManager;

public class MemberRemoveOwner implements TeamManager.FetchMemberCallback {

    public final DashboardRequestHandler handler;
    /**
     * Kept so MemberRemoveAdapter can repeat removeMember for the same id once the token refresh
     * succeeds.
     */
    public final long memberId;

    public MemberRemoveOwner(DashboardRequestHandler handler, long memberId) {
        this.handler = handler;
        this.memberId = memberId;
    }

    @Override
    public void onSuccess(TeamMember member) {
        handler.presenter.onMemberLoaded(member);
    }

    @Override
    public void onError(String error) {
        // UNAUTHENTICATED refreshes the token; MemberRemoveAdapter then retries or reports.
        if ("UNAUTHENTICATED".equals(error)) {
            SessionManager.refreshToken(new MemberRemoveAdapter(this));
        } else {
            handler.presenter.onMemberError(error);
        }
    }

}
