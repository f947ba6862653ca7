/*
 * Delivers raffle results to the loader's presenter. The prize list goes to showPrizes, and any
 * error string goes straight to showError, with no refresh or retry step here.
 */
package app.raffle.prize;

import com.cyrenix.network.models.raffles.RafflePrize;

import java.util.ArrayList;

import app.location.RafflesManager;

public class RaffleLoadCallback implements RafflesManager.RaffleResultsCallback {

    public final PrizeLoaderImpl loader;
    /**
     * PrizeLoadCallback reads this to reload the same raffle.
     */
    public final long raffleId;

    public RaffleLoadCallback(PrizeLoaderImpl loader, long raffleId) {
        this.loader = loader;
        this.raffleId = raffleId;
    }

    @Override
    public void onRafflePrizes(ArrayList<RafflePrize> rafflePrize) {
        loader.presenter.showPrizes(rafflePrize);
    }

    @Override
    public void onRaffleError(String error) {
        loader.presenter.showError(error);
    }
}
