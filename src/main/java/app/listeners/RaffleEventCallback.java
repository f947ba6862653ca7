/*
 * Reacts to acceptance of the raffle terms by removing the activity's termsFragment through
 * removeFragmentWithAnimation, with false passed as its flag.
 */
package app.listeners;

import app.ui.screens.RaffleTermsFragment;
import com.cyrenix.consumer.RaffleEventActivity;

public class RaffleEventCallback implements RaffleTermsFragment.RaffleTermsListener {
	public final RaffleEventActivity activity;

	public RaffleEventCallback(RaffleEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccepted() {
		activity.removeFragmentWithAnimation(activity.termsFragment, false);
	}
}
