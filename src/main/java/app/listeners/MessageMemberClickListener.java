/*
 * Opens a private conversation with the member currently selected on the team dashboard. The
 * member's id, name and picture are passed to the messaging screen as intent extras, along with
 * the private conversation type.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.MessagingActivity;
import com.cyrenix.consumer.TeamDashboardActivity;
import com.cyrenix.network.models.TeamMember;

public class MessageMemberClickListener extends ThrottledClickListener {
    public final TeamDashboardActivity activity;

    public MessageMemberClickListener(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        TeamDashboardActivity dashboardActivity = this.activity;
        // The member is read when the click arrives. selectedMember must already be set by then,
        // because its id, name and picture are read below without a null check.
        TeamMember member = dashboardActivity.selectedMember;
        Logger logger = dashboardActivity.logger;
        logger.log(Logger.LogLevel.I, "launchMessagingActivity() member: " + member);
        Intent intent = new Intent(dashboardActivity, MessagingActivity.class);
        intent.putExtra("EXTRA_CONVERSATION_TYPE", "private");
        intent.putExtra("EXTRA_USER_ID", member.getId());
        intent.putExtra("EXTRA_CONVERSATION_NAME", member.getName());
        intent.putExtra("EXTRA_CONVERSATION_PICTURE", member.getPicture());
        dashboardActivity.startActivity(intent);
    }
}
