/*
 * Confirms removing a member from the team dashboard. When the member list has size 3, a second
 * warning dialog opens; its cancel goes to KickUserCancelCallback and its confirm goes to
 * TeamDashboardCallback with the same userId. For any other size, kickMember is sent straight
 * away.
 */
package app.listeners;

import app.base.GenericDialog;
import app.util.Logger;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamDashboardActivity;

public class KickUserWarningCallback implements GenericDialog.PositiveListener {
    public final TeamDashboardActivity activity;
    public final GenericDialog dialog;
    public final long userId;

    public KickUserWarningCallback(TeamDashboardActivity activity, GenericDialog dialog, long userId) {
        this.activity = activity;
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public void onConfirmed() {
        // The first dialog closes before either branch, so only the warning dialog, if any, stays
        // on screen.
        dialog.dismiss();

        // a team of exactly 3 members gets a warning before the kick
        if (this.activity.dashboard.getMembers().size() == 3) {
            long userId = this.userId;
            this.activity.logger.log(Logger.LogLevel.I, "showKickUserWarning() userId: " + userId);
            GenericDialog warningDialog = new GenericDialog(this.activity);
            warningDialog.headerImageRes = R.drawable.ic_remove_team_member;
            warningDialog.showCloseButton = false;
            warningDialog.setTitleRes(R.string.remove_team_member_warning_title);
            warningDialog.setMessageRes(R.string.remove_team_member_warning_message);
            warningDialog.setPositiveButtonRes(R.string.button_remove);
            warningDialog.setNegativeButtonRes(R.string.button_cancel);
            warningDialog.dismissOnBack = false;
            warningDialog.negativeListener = new KickUserCancelCallback(this.activity, warningDialog);
            warningDialog.positiveListener = new TeamDashboardCallback(this.activity, warningDialog, userId);
            warningDialog.show(this.activity.getSupportFragmentManager(), "kickWarningDialog");
        } else {
            // For example, a team of 4 members skips the warning and the kick request starts at
            // once.
            activity.getRequestCanceller().requester.kickMember(this.userId);
        }
    }
}
