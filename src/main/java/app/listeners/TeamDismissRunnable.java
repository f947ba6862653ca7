package app.listeners;

import com.cyrenix.consumer.TeamActivity;

/**
 * Posted by TeamActivity.showRequestSentDialog to close the request-sent dialog a moment after it
 * is shown.
 */
public class TeamDismissRunnable implements Runnable {

    public final TeamActivity activity;

    public TeamDismissRunnable(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestSentDialog2.dismiss();
    }
}
