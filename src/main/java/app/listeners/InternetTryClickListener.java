/*
 * Click handler for the try button on the internet connection screen. Its only action is to write
 * an info log line through the activity's logger.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.InternetConnectionActivity;

public class InternetTryClickListener extends ThrottledClickListener {
  public final InternetConnectionActivity activity;

  public InternetTryClickListener(InternetConnectionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger.log(Logger.LogLevel.I, "tryButton.onSingleClick()");
  }
}
