/*
 * Presenter for the promotion list. Timer updates pass straight to a PromotionsLoadHelper built
 * with this presenter. Results come back through the show methods, which reach the view only while
 * hasView() holds.
 */
package app.promotion;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.Promotion;

import java.util.ArrayList;

public class PromotionListPresenter extends BasePresenter<PromotionListListener> implements PromotionTimerListener, PromotionListListener {

    public PromotionTimerListener timerDelegate;
    public PromotionListPresenter(PromotionListListener view) {
        this.view = view;
        // The helper gets this presenter as its listener, so its output returns through
        // showPromotions and showMessage.
        timerDelegate = new PromotionsLoadHelper(this);
    }


    @Override
    public void updateTimer(String timerId, long interval) {
        timerDelegate.updateTimer(timerId, interval);
    }

    @Override
    public void showPromotions(ArrayList<Promotion> promotionArrayList) {
        if (hasView())
            view.showPromotions(promotionArrayList);
    }

    @Override
    public void showMessage(String message) {
        if (hasView())
            view.showMessage(message);
    }
}
