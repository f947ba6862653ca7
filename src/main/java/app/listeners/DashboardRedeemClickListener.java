/*
 * A tap calls the activity's static logout method with that activity; no redeem step runs in this
 * listener.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardRedeemClickListener extends ThrottledClickListener {

    private final DashboardActivity activity;

    public DashboardRedeemClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        DashboardActivity.logout(activity);
    }
}
