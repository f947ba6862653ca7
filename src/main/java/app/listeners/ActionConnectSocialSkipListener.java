/*
 * Skip action for the social-connect screen: logs the click and closes the activity without
 * connecting any network.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionConnectSocialActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Implementation for skip text.
 */
public class ActionConnectSocialSkipListener extends ThrottledClickListener {
  private final ActionConnectSocialActivity activity;

  public ActionConnectSocialSkipListener(ActionConnectSocialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "skipText.onSingleClick()");
    // Finishing here ends the screen, so whatever this activity returns to runs next.
    activity.finish();
  }
}
