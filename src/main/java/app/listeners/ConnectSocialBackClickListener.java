/*
 * Sends a click on the connect social screen's back control through the activity's onBackPressed,
 * the same method the system back key calls.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionConnectSocialActivity;

public class ConnectSocialBackClickListener extends ThrottledClickListener {
    public final ActionConnectSocialActivity activity;

    public ConnectSocialBackClickListener(ActionConnectSocialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.onBackPressed();
    }
}
