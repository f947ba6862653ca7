/*
 * Routes a click on the connect-card screen's back control to the activity's onBackPressed, which
 * is the same method the system back key calls.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionConnectCardActivity;

public class ConnectCardBackClickListener extends ThrottledClickListener {
  public final ActionConnectCardActivity activity;

  public ConnectCardBackClickListener(ActionConnectCardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.onBackPressed();
  }
}
