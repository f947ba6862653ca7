/*
 * Receives the logout broadcast registered in BaseActivity.onCreate and passes its optional
 * message to the activity's onLogout; a null intent or action only logs a warning, and other
 * actions are ignored.
 */
package app.base;

import android.content.Context;
import android.content.Intent;

public class LogoutReceiver extends AppBroadcastReceiver {

    public final BaseActivity activity;

    public LogoutReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.logInfo("[BTLogoutReceiver] onReceive()");
        if (intent == null) {
            activity.logWarning("intent null");
        } else if (intent.getAction() == null) {
            activity.logWarning("intent.getAction() null");
        } else if (intent.getAction().equals("com.cyrenix.LOGOUT")) {
            // getStringExtra returns null when the extra is absent.
            String extra = intent.getStringExtra("EXTRA_LOGOUT_MESSAGE");
            activity.onLogout(extra);
        }
    }
}
