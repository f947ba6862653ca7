/*
 * Presenter that builds a RaffleFetcher bound to itself and passes season and raffle results
 * through to the view only while hasView() is true. It has no fetch methods of its own, so loads
 * start through the public fetcher field.
 */
package app.raffle2;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.Season;

import app.presenter.core.BasePresenter;

public class RafflePresenter extends BasePresenter<RaffleView> implements RaffleView {

    public RaffleFetcher fetcher;

    public RafflePresenter(RaffleView view) {
        this.view = view;
        this.fetcher = new RaffleFetcher(this);
    }

    @Override
    public void onSeasonError(String message) {
        if (hasView()) view.onSeasonError(message);
    }

    @Override
    public void onRaffle(Raffle raffle) {
        if (hasView()) view.onRaffle(raffle);
    }

    @Override
    public void onSeason(Season season) {
        if (hasView()) view.onSeason(season);
    }

    @Override
    public void onRaffleError(String message) {
        if (hasView()) view.onRaffleError(message);
    }
}
