package app.listeners;

import com.cyrenix.consumer.TeamDashboardActivity;

import app.base.GenericDialog;

/**
 * Dismisses the dialog and notifies the presenter's delegate.
 */
public class TeamDashboardRefreshListener implements GenericDialog.PositiveListener {
  private final TeamDashboardActivity activity;
  private final GenericDialog dialog;

  public TeamDashboardRefreshListener(TeamDashboardActivity activity, GenericDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onConfirmed() {
    // Dismissed before the delegate call, so the dialog is gone before the user leaves the
    // team.
    dialog.dismiss();
    activity.getRequestCanceller().requester.leaveTeam();
  }
}
