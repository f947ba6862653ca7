/*
 * Routes a click on the raffle screen's back control to the activity's onBackPressed; the clicked
 * view is ignored.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RedeemRaffleActivity;

public class RedeemRaffleBackClickListener extends ThrottledClickListener {

    public final RedeemRaffleActivity activity;

    public RedeemRaffleBackClickListener(RedeemRaffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        activity.onBackPressed();
    }
}
