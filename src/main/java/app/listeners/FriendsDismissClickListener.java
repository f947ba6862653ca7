/*
 * Closes the friends activity's secondDialog after logging the click. Unlike the cancel-text
 * handler, it leaves secondConversation unchanged.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendsActivity;

public class FriendsDismissClickListener extends ThrottledClickListener {
  public final FriendsActivity activity;

  public FriendsDismissClickListener(FriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger.log(Logger.LogLevel.I, "cancelText.onSingleClick()");
    activity.secondDialog.dismiss();
  }
}
