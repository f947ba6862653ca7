/*
 * Handles a click on the connect-card enter control. It first logs the tap through the presenter
 * returned by getPresenterCopy, then asks the activity to submit the entered password.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionConnectCardActivity;

public class ActionConnectCardClickListener2 extends ThrottledClickListener {

    public final ActionConnectCardActivity activity;

    public ActionConnectCardClickListener2(ActionConnectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ActionConnectCardActivity.getPresenterCopy(activity).log(Logger.LogLevel.I, "enterButton.onSingleClick()");
        ActionConnectCardActivity.enterPassword(activity);
    }
}
