/*
 * Dismisses the held GenericDialog when that dialog reports a cancel through its negative
 * listener.
 */
package app.listeners;

import app.base.GenericDialog;
import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamDashboardDialogCallback implements GenericDialog.NegativeListener {

    public final TeamDashboardActivity activity;
    public final GenericDialog holder;

    public TeamDashboardDialogCallback(TeamDashboardActivity activity, GenericDialog holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onCancelled() {
        holder.dismiss();
    }
}
