package app.dashboard.callbacks;

import app.location.TeamManager;

/**
 * Keeps the member id so that MemberRemoveAdapter can repeat removeMember for that member.
 */
public class MemberRemoveOwner implements TeamManager.FetchMemberCallback {

    public final DashboardRequestHandler handler;
    public final long memberId;

    public MemberRemoveOwner(DashboardRequestHandler handler, long memberId) {
        this.handler = handler;
        this.memberId = memberId;
    }

}
