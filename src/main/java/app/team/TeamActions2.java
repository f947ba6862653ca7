/*
 * Declares the team requests: loading teams, uploading a picture, adding members, changing a
 * member's role, and changing a team's name or type.
 */
package app.team;

import android.net.Uri;

public interface TeamActions2 {
    void loadTeams();
    void uploadPicture(Uri uri);
    void addMember(String teamName, int headCount);
    void changeMemberRole(String memberName, int newRole);
    void updateName(String newTeamName);
    void updateType(int newType);
}
