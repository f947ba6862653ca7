/*
 * Remove button for a team member on the team dashboard. If the selected member is the current
 * user, it shows a leave-team dialog. If not, it shows a remove confirmation only when the
 * dashboard allows the user's role to kick the member's role, and does nothing otherwise. Each
 * dialog gets its own listener pair, and the kick callback gets the member id.
 */
package app.listeners;

import android.view.View;

import app.base.GenericDialog;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamDashboardActivity;
import com.cyrenix.utils.BTUtils;

public class TeamKickClickListener extends ThrottledClickListener {
            public final TeamDashboardActivity activity;

    public TeamKickClickListener(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.D, "imageViewKickUser.onSingleClick()");
        // Removing yourself means leaving the team
        if (activity.selectedMember.isSameUser(activity.dashboard.getMyId())) {
            activity.logger.log(Logger.LogLevel.I, "leaveTeam()");
            GenericDialog dialog = new GenericDialog(activity);
            dialog.headerImageRes = R.drawable.ic_remove_team_member;
            dialog.showCloseButton = false;
            // Small teams get a warning instead of a plain confirmation
            if (activity.dashboard.getMembers().size() <= 3) {
                dialog.setTitleRes(R.string.leave_team_warning_title);
                dialog.setMessageRes(R.string.leave_team_warning_message);
                dialog.setPositiveButtonRes(R.string.button_leave);
            } else {
                dialog.setTitleRes(R.string.leave_team_confirmation_title);
                dialog.setMessageRes(R.string.leave_team_confirmation_message);
                dialog.setPositiveButtonRes(R.string.button_yes_leave);
            }
            dialog.setNegativeButtonRes(R.string.button_cancel);
            dialog.dismissOnBack = false;
            // Cancel and confirm each get a listener built with the activity and this dialog.
            dialog.negativeListener = new TeamDashboardCloseListener(activity, dialog);
            dialog.positiveListener = new TeamDashboardRefreshListener(activity, dialog);
            dialog.show(activity.getSupportFragmentManager(), "leaveDialog");
        } else if (activity.dashboard.canMyUserKick(activity.selectedMember.getRole())) {
            long userId = activity.selectedMember.getId();
            activity.logger.log(Logger.LogLevel.I, "kickUser() userId: " + userId);
            GenericDialog dialog = new GenericDialog(activity);
            dialog.headerImageRes = R.drawable.ic_remove_team_member;
            dialog.showCloseButton = false;
            // The confirmation string is filled with the member's name and then the team's name,
            // in that order.
            String message = String.format(activity.getString(R.string.remove_team_member_confirmation),
                    activity.selectedMember.getName(), activity.dashboard.getTeam().getName());
            // Bold marking is applied only when both names are non-blank; otherwise the plain
            // formatted text is used as is.
            if (BTUtils.isNotBlank(activity.selectedMember.getName())
                    && BTUtils.isNotBlank(activity.dashboard.getTeam().getName())) {
                dialog.messageText = BTUtils.addBoldSubstring(
                        BTUtils.boldSubstring(message, activity.selectedMember.getName()),
                        activity.dashboard.getTeam().getName()).toString();
            } else {
                dialog.messageText = message;
            }
            dialog.setPositiveButtonRes(R.string.button_remove);
            dialog.setNegativeButtonRes(R.string.button_cancel);
            dialog.dismissOnBack = false;
            dialog.negativeListener = new TeamDashboardDialogCallback(activity, dialog);
            dialog.positiveListener = new KickUserWarningCallback(activity, dialog, userId);
            dialog.show(activity.getSupportFragmentManager(), "kickDialog");
        }
    }
}
