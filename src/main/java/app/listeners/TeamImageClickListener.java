/*
 * Opens the create-team dialog when the create team image is clicked, after writing an info log
 * line; TeamActivity.showCreateTeamDialog builds and shows the dialog.
 */
package app.listeners;

import static app.util.Logger.LogLevel.I;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

/**
 * Click listener on the create team image.
 */
public class TeamImageClickListener extends ThrottledClickListener {

    public final TeamActivity activity;

    public TeamImageClickListener(final TeamActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.logger.log(I, "createTeamImage.onSingleClick()");
        this.activity.showCreateTeamDialog();
    }
}
