/*
 * Handles a failed Tumblr login in ActionConnectSocialActivity. It logs the message, shows a long
 * toast with the request error on the UI thread, and sends an exception event to EventsManager
 * tagged with the class and method names.
 */
package app.listeners;

import android.os.Bundle;
import android.widget.Toast;

import com.cyrenix.consumer.ActionConnectSocialActivity;
import com.cyrenix.consumer.R;
import com.tumblr.loglr.Interfaces.ExceptionHandler;

import app.base.ShowErrorRunnable;
import app.location.EventsManager;
import app.util.Logger;

/**
 * Tumblr login failure: the user sees the request error and the failure is reported, as for the
 * Twitter login.
 */
public class LoginFailureHandler implements ExceptionHandler {
    public final ActionConnectSocialActivity activity;

    public LoginFailureHandler(ActionConnectSocialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginFailed(RuntimeException exception) {
        activity.logger.log(Logger.LogLevel.E, "onLoginFailed() exception: " + exception.getMessage());
        // Posted to the UI thread, so the toast appears whichever thread reports the failure.
        activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_on_the_request, Toast.LENGTH_LONG));
        // The bundle holds the class name, the method name and the exception message. That message
        // may be null when the exception carries none.
        Bundle args = new Bundle();
        args.putString("class", "ActionConnectSocialActivity");
        args.putString("method", "loginTumblr");
        args.putString("error_message", exception.getMessage());
        // Reports the exception itself together with the bundle; the third argument is left null.
        EventsManager.logException(args, exception, null);
    }
}
