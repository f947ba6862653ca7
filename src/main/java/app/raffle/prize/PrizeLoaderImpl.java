/*
 * Asks RafflesManager for a raffle's results. A RaffleLoadCallback tied to this loader receives
 * them and hands the prizes or the error to the presenter.
 */
package app.raffle.prize;

import app.core.AppConstants;
import app.location.RafflesManager;

public class PrizeLoaderImpl implements PrizeLoader, AppConstants {

    public RafflePresenter presenter;

    public PrizeLoaderImpl(RafflePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadRaffle(long raffle_id) {

        RafflesManager.getRaffleResults(raffle_id, new RaffleLoadCallback(this, raffle_id));
    }
}
