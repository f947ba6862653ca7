/*
 * Back control on the notifications screen. A click calls the activity's onBackPressed, the same
 * method the system back key calls.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.NotificationsActivity;

public class NotificationsBackClickListener extends ThrottledClickListener {
  public final NotificationsActivity activity;

  public NotificationsBackClickListener(NotificationsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.onBackPressed();
  }
}
