/*
 * On a single click, opens the profile screen from the redeem activity; all the work is done by
 * launchProfileActivity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.RedeemActivity;

public class RedeemProfileClickListener extends ThrottledClickListener {
    public final RedeemActivity activity;

    public RedeemProfileClickListener(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.launchProfileActivity();
    }
}
