/*
 * Links RaffleView to PrizeLoaderImpl. loadRaffle passes through to a loader built with this
 * presenter as owner. showPrizes and showError reach the view only while hasView() returns true.
 */
package app.raffle.prize;

import com.cyrenix.network.models.raffles.RafflePrize;

import java.util.ArrayList;

import app.presenter.core.BasePresenter;

public class RafflePresenter extends BasePresenter<RaffleView> implements PrizeLoader, RaffleView {

    public PrizeLoader loader;

    public RafflePresenter(RaffleView view) {
        this.view = view;
        this.loader = new PrizeLoaderImpl(this);
    }


    @Override
    public void showPrizes(ArrayList<RafflePrize> rafflePrize) {
        if (hasView()) view.showPrizes(rafflePrize);
    }


    @Override
    public void loadRaffle(long raffle_id) {
        loader.loadRaffle(raffle_id);
    }

    @Override
    public void showError(String error) {
        if (hasView()) view.showError(error);
    }
}
