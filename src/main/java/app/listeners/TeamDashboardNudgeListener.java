/*
 * Negative-button handler for the team dashboard nudge dialog. It sends an invite for the first
 * pending nudge's id, removes that nudge from the list, dismisses the dialog, and asks the
 * activity to check for further nudges.
 */
package app.listeners;

import com.cyrenix.consumer.TeamDashboardActivity;

import app.base.GenericDialog;

public class TeamDashboardNudgeListener implements GenericDialog.NegativeListener {

    public final TeamDashboardActivity activity;
    public final GenericDialog locationChecker;

    public TeamDashboardNudgeListener(TeamDashboardActivity activity,
            GenericDialog locationChecker) {
        this.activity = activity;
        this.locationChecker = locationChecker;
    }

    @Override
    public void onCancelled() {
        // A null dashboard or an empty nudge list skips the invite, but the dialog is still
        // dismissed and the check still runs.
        if (activity.dashboard != null) {
            if (activity.dashboard.getNudges().size() > 0) {
                activity.getRequestCanceller().requester.inviteMember(
                        activity.dashboard.getNudges().get(0).getId());
                activity.dashboard.getNudges().remove(0);
            }
        }
        locationChecker.dismiss();
        TeamDashboardActivity.checkNudgesReceived(activity);
    }
}
