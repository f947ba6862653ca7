package app.listeners;

import android.os.Bundle;
import android.widget.Toast;

import com.cyrenix.consumer.ActionConnectSocialActivity;
import com.cyrenix.consumer.R;
import com.twitter.sdk.android.core.TwitterException;

import app.base.BaseActivity.ShowErrorRunnable;
import app.location.EventsManager;
import app.location.PrefManager;
import app.location.TokenManager;
import app.util.Logger;
import g.u.e.a.a.c_2;
import g.u.e.a.a.j_2;
import g.u.e.a.a.r;

/**
 * Implementation for twitter login.
 */
public class ActionConnectSocialTwitterCallback extends c_2<r> {
  private final ActionConnectSocialActivity activity;

  public ActionConnectSocialTwitterCallback(ActionConnectSocialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void c(TwitterException twitterException) {
    ActionConnectSocialActivity.getLoggerForNetworks(activity)
        .log(Logger.Level.E, "failure() TwitterException: " + twitterException.getMessage());
    twitterException.printStackTrace();
    // Posted with runOnUiThread so the error shows on the UI thread, whichever thread delivers the
    // failure.
    activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_on_the_request,
        Toast.LENGTH_LONG));
    // The report carries class, method and error message keys, the same as the other exception
    // reports.
    Bundle args = new Bundle();
    args.putString("class", "ActionConnectSocialActivity");
    args.putString("method", "loginTwitter");
    args.putString("error_message", twitterException.getMessage());
    EventsManager.logException(args, twitterException, null);
  }

  @Override
  public void d(j_2<r> twitterSessionResult) {
    ActionConnectSocialActivity.getLoggerForRequest(activity)
        .log(Logger.Level.D, "success() twitterSessionResult");

    // Nothing is stored or connected when the first value is empty.
    if (!twitterSessionResult.a.a.b.isEmpty()) {
      TokenManager.storeToken("twitter_token", twitterSessionResult.a.a.b);
      TokenManager.storeToken("twitter_secret", twitterSessionResult.a.a.c);
      PrefManager.put2("logged_twitter", Boolean.TRUE);
      // Connects only after both values and the logged flag are stored, so the connect step can
      // read them.
      activity.connectSocialNetwork2(1);
    }
  }
}
