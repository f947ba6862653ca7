/*
 * Starts a login for one social network on the connect social screen. Each listener is built with
 * a fixed index. A click records that index as the activity's selectedNetwork and, when loggedIn
 * for that index is false, starts that network's login: 0 calls loginFacebook, 1 runs Twitter
 * authorization, 2 opens LinkedInLoginActivity for a result, and 3 starts a Tumblr login through
 * Loglr. Results come back through the callback objects handed to each library or through the
 * activity's result handling.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.location.TokenManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionConnectSocialActivity;
import com.cyrenix.consumer.LinkedInLoginActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.tumblr.loglr.Loglr;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class ConnectSocialNetworkClickListener extends ThrottledClickListener {
    public final ActionConnectSocialActivity activity;
    /**
     * Index into the activity's loggedIn array and the switch below; an index outside the array's
     * range throws on click.
     */
    public final int socialNetworkIndex;

    public ConnectSocialNetworkClickListener(ActionConnectSocialActivity activity, int socialNetworkIndex) {
        this.activity = activity;
        this.socialNetworkIndex = socialNetworkIndex;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "button.onSingleClick() index: " + this.socialNetworkIndex);
        this.activity.selectedNetwork = this.socialNetworkIndex;
        // A network already logged in is skipped, so a repeat click only updates selectedNetwork.
        if (!this.activity.loggedIn[this.activity.selectedNetwork]) {
            this.activity.logger.log(Logger.LogLevel.I, "loginSocialNetwork() socialNetwork: " + this.activity.selectedNetwork);
            switch (this.activity.selectedNetwork) {
                case 0:
                    this.activity.loginFacebook();
                    break;
                case 1: {
                    // Twitter
                    this.activity.logger.log(Logger.LogLevel.I, "loginTwitter()");

                    String key = TokenManager.getToken("twitter_consumer_key");
                    String secret = TokenManager.getToken("twitter_consumer_secret_key");

                    // Twitter login needs both a consumer key and a secret from TokenManager; if
                    // either is blank, no further step runs.
                    if (BTUtils.isNotBlank(key) && BTUtils.isNotBlank(secret)) {
                        Context context = this.activity.getApplicationContext();
                        DefaultLogger twitterLogger = new DefaultLogger(3);
                        TwitterAuthConfig authConfig = new TwitterAuthConfig(key, secret);

                        // The SDK is initialized on every click here, before a new
                        // TwitterAuthClient is created and stored in the activity's twitterAuth
                        // field.
                        Twitter.initialize(new TwitterConfig.Builder(context).logger(twitterLogger).twitterAuthConfig(authConfig).debug(true).build());
                        this.activity.twitterAuth = new TwitterAuthClient();
                        ActionConnectSocialTwitterCallback callback = new ActionConnectSocialTwitterCallback(this.activity);
                        this.activity.twitterAuth.authorize(this.activity, callback);
                    }
                }
                break;
                case 3: {
                    // Tumblr
                    this.activity.logger.log(Logger.LogLevel.I, "loginTumblr()");
                    String key = TokenManager.getToken("tumblr_consumer_key_key");
                    String secret = TokenManager.getToken("tumblr_consumer_secret_key");
                    String callback = TokenManager.getToken("tumblr_callback_url_key");

                    // Tumblr needs the key, the secret and the callback URL all non-blank;
                    // otherwise the failure is logged and no login starts.
                    if (BTUtils.isNotBlank(key) && BTUtils.isNotBlank(secret) && BTUtils.isNotBlank(callback)) {
                        Context context = this.activity;
                        // Opens the library's login screen with its own enter and exit animations.
                        Loglr.getInstance()
                                .setConsumerKey(key)
                                .setConsumerSecretKey(secret)
                                .setLoginListener(new ActionConnectSocialListener(this.activity))
                                .setExceptionHandler(new LoginFailureHandler(this.activity))
                                .setUrlCallBack(callback)
                                .enable2FA(false)
                                .initiateInActivity(context);
                    } else {
                        this.activity.logger.log(Logger.LogLevel.E, "Tumblr credentials null");
                    }
                    break;
                }
                case 2: {
                    // LinkedIn
                    this.activity.logger.log(Logger.LogLevel.I, "loginLinkedIn()");
                    // CLEAR_TOP with SINGLE_TOP reuses a LinkedInLoginActivity already in the task
                    // instead of stacking a second copy.
                    Intent intent = new Intent(this.activity, LinkedInLoginActivity.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The activity must match request code 54 when this result returns.
                    this.activity.startActivityForResult(intent, 54);
                    break;
                }
            }
        }
    }
}
