/*
 * Cancel handler for the friends activity's thirdDialog: it clears secondConversation and then
 * dismisses that dialog.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendsActivity;

public class FriendsCancelTextListener extends ThrottledClickListener {
  public final FriendsActivity activity;

  public FriendsCancelTextListener(FriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger.log(Logger.LogLevel.I, "cancelText.onSingleClick()");
    // The field is set to null before the dismiss, so any code that runs during the dismissal
    // already sees no conversation.
    activity.secondConversation = null;
    activity.thirdDialog.dismiss();
  }
}
