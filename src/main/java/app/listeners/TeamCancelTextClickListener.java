/*
 * Handles the cancel text in the full-team dialog by logging the tap and dismissing that dialog.
 * The team screen itself stays open.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.TeamActivity;

public class TeamCancelTextClickListener extends ThrottledClickListener {

    private final TeamActivity activity;

    public TeamCancelTextClickListener(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "cancelText.onSingleClick()");
        activity.fullTeamDialog.dismiss();
    }
}
