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
import com.tumblr.loglr.LoglrActivity;
import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * One listener per network button. socialNetworkIndex picks the network: 0 through the activity, 1
 * Twitter, 2 LinkedIn, 3 Tumblr.
 */
public class ConnectSocialNetworkClickListener extends ThrottledClickListener {
    public final ActionConnectSocialActivity activity;
    public final int socialNetworkIndex;

    public ConnectSocialNetworkClickListener(ActionConnectSocialActivity activity, int socialNetworkIndex) {
        this.activity = activity;
        this.socialNetworkIndex = socialNetworkIndex;
    }

    @Override
    public void onSingleClick(View view) {
        ActionConnectSocialActivity.getLoggerForLogin(this.activity).log(Logger.Level.I, "button.onSingleClick() index: " + this.socialNetworkIndex);
        // Stored even when that network is already logged in, so selectedNetwork always names the
        // last clicked button.
        this.activity.selectedNetwork = this.socialNetworkIndex;
        // Networks already marked as logged in do nothing. The index must lie within loggedIn, or
        // the array access throws.
        if (!this.activity.loggedIn[this.activity.selectedNetwork]) {
            this.activity.logger.log(Logger.Level.I, "loginSocialNetwork() socialNetwork: " + this.activity.selectedNetwork);
            // An index outside 0 to 3 matches no case and does nothing.
            switch (this.activity.selectedNetwork) {
                case 0:
                    this.activity.loginFirstNetwork();
                    break;
                case 1: {
                    // Twitter
                    this.activity.logger.log(Logger.Level.I, "loginTwitter()");

                    String key = TokenManager.getToken("twitter_consumer_key");
                    String secret = TokenManager.getToken("twitter_consumer_secret_key");

                    // Blank Twitter tokens end this case silently, while the Tumblr case logs an
                    // error.
                    if (BTUtils.isNotBlank(key) && BTUtils.isNotBlank(secret)) {
                        Context context = this.activity.getApplicationContext();
                        g.u.e.a.a.d_2 twitterLogger = new g.u.e.a.a.d_2(3);
                        TwitterAuthConfig authConfig = new TwitterAuthConfig(key, secret);

                        g.u.e.a.a.m_2.c(new g.u.e.a.a.o_2(context, twitterLogger, authConfig, null, Boolean.TRUE, null));
                        this.activity.twitterAuth = new g.u.e.a.a.s.j_2();
                        ActionConnectSocialTwitterCallback callback = new ActionConnectSocialTwitterCallback(this.activity);
                        this.activity.twitterAuth.a(this.activity, callback);
                    }
                }
                break;
                case 3: {
                    // Tumblr
                    this.activity.logger.log(Logger.Level.I, "loginTumblr()");
                    String key = TokenManager.getToken("tumblr_consumer_key_key");
                    String secret = TokenManager.getToken("tumblr_consumer_secret_key");
                    String callback = TokenManager.getToken("tumblr_callback_url_key");

                    // All three Tumblr values must be non-blank before the login screen opens.
                    if (BTUtils.isNotBlank(key) && BTUtils.isNotBlank(secret) && BTUtils.isNotBlank(callback)) {
                        g.t.a.c_2.e = key;
                        g.t.a.c_2.f = secret;
                        g.t.a.c_2.c = new ActionConnectSocialListener(this.activity);
                        g.t.a.c_2.d = new LoginFailureHandler(this.activity);
                        g.t.a.c_2.b = callback;
                        g.t.a.c_2.g_3 = R.color.white;
                        g.t.a.c_2.a = false;

                        Context context = this.activity;
                        context.startActivity(new Intent(context, LoglrActivity.class));
                        // Called right after startActivity so the new screen uses these enter and
                        // exit animations.
                        this.activity.overridePendingTransition(g.t.a.e_2.anim_bottom_up, g.t.a.e_2.abc_fade_out);
                    } else {
                        this.activity.logger.log(Logger.Level.E, "Tumblr credentials null");
                    }
                    break;
                }
                case 2: {
                    // LinkedIn
                    this.activity.logger.log(Logger.Level.I, "loginLinkedIn()");
                    Intent intent = new Intent(this.activity, LinkedInLoginActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a LinkedInLoginActivity already on the
                    // stack and does not stack a second one.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The result returns with request code 54, which the activity's result
                    // handling must match.
                    this.activity.startActivityForResult(intent, 54);
                    break;
                }
            }
        }
    }
}
