package app.listeners;

import com.cyrenix.consumer.ActionConnectSocialActivity;

import g.t.a.a.c_2;

/**
 * Holds the activity it was created for and declares no members of its own.
 */
public class ActionConnectSocialListener implements c_2 {

    public final ActionConnectSocialActivity activity;

    public ActionConnectSocialListener(ActionConnectSocialActivity activity) {
        this.activity = activity;
    }
}
