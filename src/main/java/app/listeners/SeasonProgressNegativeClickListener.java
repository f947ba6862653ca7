/*
 * Negative-button handler on the season progress screen: after an info log line, it opens support
 * through SeasonProgressActivity.launchSupportIntent. Unlike the dashboard's redeem-fraud handler,
 * it records no analytics event first.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SeasonProgressActivity;

public class SeasonProgressNegativeClickListener extends ThrottledClickListener {
  public final SeasonProgressActivity activity;

  public SeasonProgressNegativeClickListener(SeasonProgressActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "NegativeButton.onSingleClick()");
    SeasonProgressActivity.launchSupportIntent(activity);
  }
}
