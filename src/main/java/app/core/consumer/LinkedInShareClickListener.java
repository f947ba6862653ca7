package app.core.consumer;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RedeemShareActivity;

/**
 * Throttled click handler that starts sharing to LinkedIn from RedeemShareActivity.
 */
public class LinkedInShareClickListener extends ThrottledClickListener {
	public final RedeemShareActivity activity;

	public LinkedInShareClickListener(RedeemShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		RedeemShareActivity.shareLinkedIn(activity);
	}
}
