package app.listeners;

import com.cyrenix.consumer.ActionConnectSocialActivity;

import com.tumblr.loglr.Interfaces.LoginListener;
import com.tumblr.loglr.LoginResult;

import app.location.PrefManager;
import app.location.TokenManager;

/**
 * Takes the Tumblr sign-in's session for the activity it was created for.
 */
public class ActionConnectSocialListener implements LoginListener {

    public final ActionConnectSocialActivity activity;

    public ActionConnectSocialListener(ActionConnectSocialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccessful(LoginResult loginResult) {
        // As for Twitter: the token and secret are stored, then Tumblr (index 3) is connected.
        TokenManager.storeToken("tumblr_token", loginResult.getOAuthToken());
        TokenManager.storeToken("tumblr_secret", loginResult.getOAuthTokenSecret());
        PrefManager.put("logged_tumblr", Boolean.TRUE);
        activity.connectSocialNetwork(3);
    }
}
