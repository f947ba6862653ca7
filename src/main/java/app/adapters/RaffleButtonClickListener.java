/*
 * Handles a throttled tap on a raffle row's button for the raffle at a fixed index. It reaches the
 * ProgressRecordFragment through the view holder's adapter listener and takes the raffle from that
 * fragment's raffles list. Through the fragment's raffle listener, cast to SeasonProgressListener,
 * it opens either the raffle itself or its details on the season progress activity. Nothing
 * happens when either listener is unset.
 */
package app.adapters;

import android.view.View;

import app.ui.screens.ProgressRecordFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.network.models.raffles.Raffle;

public class RaffleButtonClickListener extends ThrottledClickListener {

    public final RecordSeasonAdapter.RaffleViewHolder listener;
    /**
     * Fixed at construction, so it must still match the fragment's raffles list when the tap
     * arrives.
     */
    public final int index;

    public RaffleButtonClickListener(RecordSeasonAdapter.RaffleViewHolder listener, int index){
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onSingleClick(View v) {
        RecordSeasonAdapter adapter = listener.adapter;
        RecordSeasonAdapter.LOG.log(Logger.LogLevel.I, "notifyRaffleButtonClicked() index: " + index);
        RecordSeasonAdapter.RecordAdapterListener adapterListener = adapter.listener;
        if (adapterListener != null) {
            ProgressRecordFragment fragment = (ProgressRecordFragment) adapterListener;
            fragment.logger.log(Logger.LogLevel.I, "onRaffleButtonTapped() index: " + index);
            ProgressRecordFragment.RaffleListener raffleListener = fragment.raffleListener;
            if (raffleListener != null) {
                Raffle raffle = fragment.raffles.get(index);
                SeasonProgressActivity.SeasonProgressListener progressListener =
                        (SeasonProgressActivity.SeasonProgressListener) raffleListener;
                //Only the first raffle, while still running, opens like a tap on the raffle
                if (index == 0 && !raffle.isEnded()) {
                    SeasonProgressActivity.openRaffle(progressListener.activity, raffle);
                } else {
                    SeasonProgressActivity.openRaffleDetails(progressListener.activity, raffle);
                }
            }
        }
    }
}
