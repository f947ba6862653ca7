/*
 * Logs the tap and dismisses the activity's invitationDialog; that field must already hold a
 * dialog when this fires, or the call throws on null.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.FriendsActivity;

public class FriendsCloseClickListener extends ThrottledClickListener {

    public final FriendsActivity activity;

    public FriendsCloseClickListener(final FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "closeImage.onSingleClick()");
        activity.invitationDialog.dismiss();
    }
}
