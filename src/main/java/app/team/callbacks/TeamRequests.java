/*
 * Team operations: kick, join, leave, role change and reloading the team.
 */
package app.team.callbacks;

public interface TeamRequests {

    void requestKick(String text, int number);

    void requestJoin(String text, int number, long id);

    void requestLeave();

    void requestRole(long id, boolean enabled);

    void reloadTeam();

}
