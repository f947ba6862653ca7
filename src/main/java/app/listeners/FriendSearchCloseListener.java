/*
 * Close control of the friend search screen: logs the tap and dismisses the invitation dialog,
 * leaving the activity itself open.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.FriendSearchActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Implementation for closing dialog.
 */
public class FriendSearchCloseListener extends ThrottledClickListener {
  private final FriendSearchActivity activity;

  public FriendSearchCloseListener(FriendSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger.log(Logger.LogLevel.I, "closeImage.onSingleClick()");
    // Only the dialog is dismissed; the activity stays on screen.
    activity.invitationDialog.dismiss();
  }
}
