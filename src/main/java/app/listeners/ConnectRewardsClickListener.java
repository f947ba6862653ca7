/*
 * On each onSingleClick callback, opens the bank password popup by passing the connect-rewards
 * activity to its static showBankPasswordPopup helper.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.ActionConnectRewardsActivity;

public class ConnectRewardsClickListener extends ThrottledClickListener {
    public final ActionConnectRewardsActivity activity;

    public ConnectRewardsClickListener(ActionConnectRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        ActionConnectRewardsActivity.showBankPasswordPopup(this.activity);
    }
}
