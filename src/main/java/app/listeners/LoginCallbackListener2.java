/*
 * Positive listener for a GenericDialog on the login screen: confirming calls
 * LoginActivity.openGooglePlay on the activity it holds.
 */
package app.listeners;

import app.base.GenericDialog;
import com.cyrenix.consumer.LoginActivity;

public class LoginCallbackListener2 implements GenericDialog.PositiveListener {
    public final LoginActivity activity;

    public LoginCallbackListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        LoginActivity.openGooglePlay(activity);
    }
}
