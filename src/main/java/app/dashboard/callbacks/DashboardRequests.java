/*
 * Dashboard operations: promote, kick, invite and remove take a member id; reload and leave take
 * none.
 */
package app.dashboard.callbacks;

public interface DashboardRequests {

    void promoteMember(long id);

    void kickMember(long id);

    void inviteMember(long id);

    void removeMember(long id);

    void reloadDashboard();

    void leaveTeam();

}
