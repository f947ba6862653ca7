/*
 * Routes a throttled tap on the redeem screen's back control to the activity's back handling,
 * matching the system back key.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.RedeemActivity;

public class RedeemBackClickListener extends ThrottledClickListener {

    private final RedeemActivity activity;

    public RedeemBackClickListener(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onBackPressed();
    }
}
