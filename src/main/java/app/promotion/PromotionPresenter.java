/*
 * Presenter for a single promotion. Start, pause and end events carry the promotion id to a
 * PromotionSessionHandler, and each show call is forwarded to the view only while hasView()
 * reports one. The handler is created with this presenter, so its output comes back through these
 * guarded show methods rather than through the view directly.
 */
package app.promotion;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.PromotionCompleteData;
import com.cyrenix.network.models.PromotionDetailData;

public class PromotionPresenter extends BasePresenter<PromotionListener> implements PromotionIdListener, PromotionListener {

    public PromotionIdListener idDelegate;
    public PromotionPresenter(PromotionListener view) {
        this.view = view;
        // The three id events call idDelegate unconditionally, so it must stay non-null if this
        // public field is replaced.
        idDelegate = new PromotionSessionHandler(this);
    }

    @Override
    public void onPromotionStarted(long promotionId) {
        idDelegate.onPromotionStarted(promotionId);
    }

    @Override
    public void showError(String message) {
        if (hasView())
            view.showError(message);
    }

    @Override
    public void showWarning(String message) {
        if (hasView())
            view.showWarning(message);
    }

    @Override
    public void showInfo(String message) {
        if (hasView())
            view.showInfo(message);
    }

    @Override
    public void showDetail(PromotionDetailData promotionDetailData) {
        if (hasView())
            view.showDetail(promotionDetailData);
    }

    @Override
    public void showEmpty() {
        if (hasView())
            view.showEmpty();
    }

    @Override
    public void onPromotionPaused(long promotionId) {
        idDelegate.onPromotionPaused(promotionId);
    }

    @Override
    public void onPromotionEnded(long promotionId) {
        idDelegate.onPromotionEnded(promotionId);
    }

    @Override
    public void showComplete(PromotionCompleteData completeData) {
        if (hasView())
            view.showComplete(completeData);
    }


}
