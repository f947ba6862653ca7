package app.promotion;

import com.cyrenix.network.models.Promotion;

import java.util.ArrayList;

import app.location.RewardsManager;

/**
 * Worker behind PromotionListPresenter.timerDelegate: updateTimer(filter, lastId) loads one page
 * of promotions for the filter. Results go back to the presenter, which drops them without a view.
 */
public class PromotionsLoadHelper implements PromotionTimerListener {
    public final PromotionListPresenter presenter;

    public PromotionsLoadHelper(PromotionListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateTimer(String filter, long lastId) {
        RewardsManager.getPromotions(filter, lastId, new RewardsManager.PromotionsCallback() {
            @Override
            public void onFailure(String message) {
                presenter.showMessage(message);
            }

            @Override
            public void onPromotionsReady(ArrayList<Promotion> promotions) {
                presenter.showPromotions(promotions);
            }
        });
    }
}
