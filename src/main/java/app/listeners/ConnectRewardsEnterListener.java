/*
 * Submits the password on a tap. It logs through the activity's presenter copy, then hands the
 * activity to the static enterPassword routine.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionConnectRewardsActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class ConnectRewardsEnterListener extends ThrottledClickListener {
    public final ActionConnectRewardsActivity activity;

    public ConnectRewardsEnterListener(final ActionConnectRewardsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // Logging comes first, so the click is recorded before the password is processed.
        ActionConnectRewardsActivity.getPresenterCopy(activity).log(Logger.LogLevel.I, "enterButton.onSingleClick()");
        ActionConnectRewardsActivity.enterPassword(activity);
    }

}
