/*
 * Receives the result of a Twitter sign-in started from the connect-social screen. On failure it
 * logs the error, shows an error toast on the UI thread and reports the exception with class and
 * method tags. On success with a non-empty token it saves token and secret, marks Twitter as
 * logged in in preferences, then asks the activity to connect that network.
 */
package app.listeners;

import android.os.Bundle;
import android.widget.Toast;

import com.cyrenix.consumer.ActionConnectSocialActivity;
import com.cyrenix.consumer.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import app.base.ShowErrorRunnable;
import app.location.EventsManager;
import app.location.PrefManager;
import app.location.TokenManager;
import app.util.Logger;

/**
 * Implementation for twitter login.
 */
public class ActionConnectSocialTwitterCallback extends Callback<TwitterSession> {
  private final ActionConnectSocialActivity activity;

  public ActionConnectSocialTwitterCallback(ActionConnectSocialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void failure(TwitterException twitterException) {
    activity.logger
        .log(Logger.LogLevel.E, "failure() TwitterException: " + twitterException.getMessage());
    twitterException.printStackTrace();
    // runOnUiThread is used because the toast touches the UI and this callback may not arrive on
    // the main thread.
    activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_on_the_request,
        Toast.LENGTH_LONG));
    Bundle args = new Bundle();
    args.putString("class", "ActionConnectSocialActivity");
    args.putString("method", "loginTwitter");
    args.putString("error_message", twitterException.getMessage());
    EventsManager.logException(args, twitterException, null);
  }

  @Override
  public void success(Result<TwitterSession> twitterSessionResult) {
    activity.logger
        .log(Logger.LogLevel.D, "success() twitterSessionResult");

    // An empty token is treated as no login: nothing is stored and the activity is not told to
    // connect.
    if (!twitterSessionResult.data.getAuthToken().token.isEmpty()) {
      TokenManager.storeToken("twitter_token", twitterSessionResult.data.getAuthToken().token);
      TokenManager.storeToken("twitter_secret", twitterSessionResult.data.getAuthToken().secret);
      // The flag is written after both credentials, so a true value means the token and secret
      // were saved first.
      PrefManager.put("logged_twitter", Boolean.TRUE);
      // Called last so the activity sees the stored credentials and flag when it connects.
      activity.connectSocialNetwork(1);
    }
  }
}
