package app.listeners;

import com.cyrenix.consumer.ActionConnectSocialActivity;

import com.tumblr.loglr.Interfaces.LoginListener;

/**
 * Holds the activity it was created for and declares no members of its own.
 */
public class ActionConnectSocialListener implements LoginListener {

    public final ActionConnectSocialActivity activity;

    public ActionConnectSocialListener(ActionConnectSocialActivity activity) {
        this.activity = activity;
    }
}
