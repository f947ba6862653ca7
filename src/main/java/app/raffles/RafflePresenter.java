/*
 * Sits between a RaffleView and a RaffleController. Fetch requests are delegated to the controller
 * it creates, and the RaffleView callbacks it implements are forwarded to the wrapped view only
 * while hasView() is true.
 */
package app.raffles;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.verify.RedemptionRules;

import app.presenter.core.BasePresenter;

public class RafflePresenter extends BasePresenter<RaffleView> implements RaffleRequester, RaffleView {

    public RaffleRequester requester;

    public RafflePresenter(RaffleView view){
        this.view = view;
        // The view is assigned first, and then the controller is given this presenter so it can
        // reach presenter.view through its own field.
        requester = new RaffleController(this);
    }

    @Override
    public void onRaffleLoaded(Raffle raffle) {
        if (hasView()) {
            view.onRaffleLoaded(raffle);
        }
    }

    @Override
    public void fetchRedemptionRules() {
        requester.fetchRedemptionRules();
    }

    @Override
    public void onRedemptionRulesLoaded(RedemptionRules rules) {
        if (hasView()) {
            view.onRedemptionRulesLoaded(rules);
        }
    }

    @Override
    public void fetchRaffle() {
        requester.fetchRaffle();
    }

    @Override
    public void onRaffleError(String error) {
        if (hasView()) {
            view.onRaffleError(error);
        }
    }

    @Override
    public void onRedemptionError(String error) {
        if (hasView()) {
            view.onRedemptionError(error);
        }
    }
}
