/*
 * Dismisses the friend search activity's invitation dialog when run, as a Runnable that can be
 * posted or scheduled.
 */
package app.listeners;

import com.cyrenix.consumer.FriendSearchActivity;

public class FriendSearchDismissTask implements Runnable {
	public final FriendSearchActivity activity;

	public FriendSearchDismissTask(FriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.invitationDialog.dismiss();
	}
}
