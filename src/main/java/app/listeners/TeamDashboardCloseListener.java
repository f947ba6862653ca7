/*
 * Negative action of a team dashboard dialog: cancelling only dismisses the dialog given at
 * construction, with no other effect.
 */
package app.listeners;

import com.cyrenix.consumer.TeamDashboardActivity;

import app.base.GenericDialog;

/**
 * Dismisses the dialog.
 */
public class TeamDashboardCloseListener implements GenericDialog.NegativeListener {
  private final TeamDashboardActivity activity;
  private final GenericDialog dialog;

  public TeamDashboardCloseListener(TeamDashboardActivity activity, GenericDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onCancelled() {
    // Only the dialog is dismissed; the activity stays open.
    dialog.dismiss();
  }
}
