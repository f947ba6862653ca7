/*
 * Connects the raffle view with RaffleFetcher. loadRaffle goes to the fetcher, while showError and
 * showRaffle reach the view only while hasView() is true.
 */
package app.raffle;

import com.cyrenix.network.models.raffles.RaffleIntro;

import app.presenter.core.BasePresenter;

public class RafflePresenter extends BasePresenter<RaffleView>
        implements  RaffleActions, RaffleView{

    public RaffleActions fetcher;

    public RafflePresenter(RaffleView view) {
        this.view = view;
        // The fetcher keeps this presenter and reaches the view through it.
        fetcher = new RaffleFetcher(this);
    }

    @Override
    public void showError(String message) {
        if (hasView())
            view.showError(message);
    }

    @Override
    public void showRaffle(RaffleIntro raffleIntro) {
        if (hasView())
            view.showRaffle(raffleIntro);
    }

    @Override
    public void loadRaffle() {
        fetcher.loadRaffle();
    }
}
