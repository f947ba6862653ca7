/*
 * Single-click handler that asks the redeem screen to show its information dialog.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.RedeemActivity;

import app.util.ThrottledClickListener;

public class RedeemClickListener extends ThrottledClickListener {
    public final RedeemActivity activity;

    public RedeemClickListener(final RedeemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.showRedeemInfoDialog();
    }
}
