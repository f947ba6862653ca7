/*
 * Confirms a kick from a team dashboard dialog: it dismisses the dialog and asks the activity's
 * requester to call kickMember with the stored teamId.
 */
package app.listeners;

import app.base.GenericDialog;
import com.cyrenix.consumer.TeamDashboardActivity;

/**
 * Team Dashboard Callback
 *
 */

public class TeamDashboardCallback implements GenericDialog.PositiveListener {

    public final GenericDialog dialog;
    public final TeamDashboardActivity activity;
    /**
     * The value is fixed at construction, so the kick uses the teamId chosen when the dialog was
     * built.
     */
    public final long teamId;

    public TeamDashboardCallback(TeamDashboardActivity activity, GenericDialog dialog, long teamId) {
        this.activity = activity;
        this.dialog = dialog;
        this.teamId = teamId;
    }

    /**
     * On Confirmed
     */
    @Override
    public void onConfirmed() {
        dialog.dismiss();
        activity.getRequestCanceller().requester.kickMember(teamId);
    }

}
