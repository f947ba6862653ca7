/*
 * Handles a throttled tap on a raffle row at a fixed index by opening that raffle on the season
 * progress activity. The path runs from the view holder's adapter to its listener, a
 * ProgressRecordFragment. That fragment's raffles list supplies the raffle, and its raffle
 * listener supplies the activity. The tap does nothing when either listener is null.
 */
package app.adapters;

import android.view.View;

import app.ui.screens.ProgressRecordFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.network.models.raffles.Raffle;

public class RaffleClickListener extends ThrottledClickListener {

	public final RecordSeasonAdapter.RaffleViewHolder listener;
	/**
	 * Fixed when the listener is created, so it must still match the fragment's raffles list when
	 * the tap arrives.
	 */
	public final int index;

	public RaffleClickListener(RecordSeasonAdapter.RaffleViewHolder listener, int index){
		this.listener = listener;
		this.index = index;
	}

	@Override
	public void onSingleClick(View v) {
		RecordSeasonAdapter adapter = listener.adapter;
		RecordSeasonAdapter.LOG.log(Logger.LogLevel.I, "notifyRaffleClicked() index: " + index);
		RecordSeasonAdapter.RecordAdapterListener adapterListener = adapter.listener;
		if (adapterListener != null) {
			ProgressRecordFragment fragment = (ProgressRecordFragment) adapterListener;
			fragment.logger.log(Logger.LogLevel.I, "onRaffleTapped() index: " + index);
			ProgressRecordFragment.RaffleListener raffleListener = fragment.raffleListener;
			if (raffleListener != null) {
				Raffle raffle = fragment.raffles.get(index);
				//The raffle listener is implemented by the season progress screen
				SeasonProgressActivity.openRaffle(((SeasonProgressActivity.SeasonProgressListener) raffleListener).activity, raffle);
			}
		}
	}
}
