/*
 * Cancel action of the kick member warning dialog: it dismisses only the dialog it was built with,
 * so no kick request is sent.
 */
package app.listeners;

import app.base.GenericDialog;
import com.cyrenix.consumer.TeamDashboardActivity;

public class KickUserCancelCallback implements GenericDialog.NegativeListener {
    public final TeamDashboardActivity activity;
    public final GenericDialog dialog;

    public KickUserCancelCallback(TeamDashboardActivity activity, GenericDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancelled() {
        this.dialog.dismiss();
    }
}
