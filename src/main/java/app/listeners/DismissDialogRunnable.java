package app.listeners;

import com.cyrenix.consumer.FriendsActivity;

/**
 * Dismisses the activity's invitation dialog. activity.invitationDialog must be non-null when this runs.
 */
public class DismissDialogRunnable implements Runnable {

    public final FriendsActivity activity;

    public DismissDialogRunnable(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.invitationDialog.dismiss();
    }

}
