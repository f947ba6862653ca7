/*
 * Confirms a member role change from a team settings dialog. When OK is clicked, it dismisses the
 * dialog and shows progress. It then asks the request actions to change the role of the member at
 * memberIndex, passing that member's id as a string along with the index.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamSettingsActivity;
import com.cyrenix.network.models.Team;
import com.cyrenix.utils.BTUtils;

public class TeamMemberOkClickListener extends ThrottledClickListener {
    public final TeamSettingsActivity activity;
    public final int memberIndex;

    public TeamMemberOkClickListener(TeamSettingsActivity activity, int i) {
        this.activity = activity;
        this.memberIndex = i;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "okButton.onSingleClick()");
        this.activity.alertDialog.dismiss();
        this.activity.showProgressDialog(-1);
        Team team = this.activity.team;
        // The request is sent only when the team is loaded, memberIndex is valid for its members
        // and that slot holds a member. Otherwise nothing is sent, although the dialog has already
        // been dismissed and progress shown.
        if (team != null && BTUtils.isValidIndex(team.getMembers(), this.memberIndex) && this.activity.team.getMember(this.memberIndex) != null) {
            this.activity.getRequestCanceller().actions.changeMemberRole(String.valueOf(this.activity.team.getMember(this.memberIndex).getId()), this.memberIndex);
        }
    }
}
