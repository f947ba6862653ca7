/*
 * On a throttled single click, starts the redeem screen's Twitter share by calling
 * RedeemShareActivity.shareTwitter with the activity this listener holds.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RedeemShareActivity;

public class RedeemShareClickListener3 extends ThrottledClickListener {
	public final RedeemShareActivity activity;

	public RedeemShareClickListener3(RedeemShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		RedeemShareActivity.shareTwitter(activity);
	}
}
