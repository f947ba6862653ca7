/*
 * Single-click handler that closes the activity's password dialog.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionConnectRewardsActivity;

import app.util.ThrottledClickListener;

public class ConnectRewardsDismissListener extends ThrottledClickListener {
    public final ActionConnectRewardsActivity activity;

    public ConnectRewardsDismissListener(final ActionConnectRewardsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // passwordDialog must already exist when the tap arrives, because dismiss is called on it
        // without a null check.
        activity.passwordDialog.dismiss();
    }
}
