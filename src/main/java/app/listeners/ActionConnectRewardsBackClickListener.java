/*
 * Routes a throttled tap on the rewards screen's back control to the activity's own back handling.
 * The tap then takes the same path as the system back key.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.ActionConnectRewardsActivity;

public class ActionConnectRewardsBackClickListener extends ThrottledClickListener {

    private final ActionConnectRewardsActivity activity;

    public ActionConnectRewardsBackClickListener(ActionConnectRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onBackPressed();
    }
}
