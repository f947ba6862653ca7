/*
 * Turns each promotion-id event into one RewardsManager request and sends that request's success
 * and failure to presenter methods of its own. The three paths use different ones: a completion
 * reports failures through showError, a detail load through showWarning and an unlock through
 * showInfo. No retry or session refresh happens here, and each failure message is passed on as
 * received.
 */
package app.promotion;

import com.cyrenix.network.models.PromotionCompleteData;
import com.cyrenix.network.models.PromotionDetailData;

import app.location.RewardsManager;

/**
 * Worker behind PromotionPresenter.idDelegate: onPromotionPaused loads the promotion detail,
 * onPromotionEnded unlocks the promotion's related action and onPromotionStarted completes a
 * website promotion. Results go back to the presenter, which drops them without a view.
 */
public class PromotionSessionHandler implements PromotionIdListener {
    /**
     * The only state the handler keeps; the field is final, so every callback it creates reports
     * to the same presenter.
     */
    public final PromotionPresenter presenter;

    public PromotionSessionHandler(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPromotionStarted(long promotionId) {
        RewardsManager.completePromotion(promotionId, new RewardsManager.CompletePromotionCallback() {
            @Override
            public void onFailure(String message) {
                presenter.showError(message);
            }

            @Override
            public void onCompletePromotionReady(PromotionCompleteData completeData) {
                // The completion data is handed over as received, with no check here.
                presenter.showComplete(completeData);
            }
        });
    }

    @Override
    public void onPromotionPaused(long promotionId) {
        RewardsManager.getPromotionDetail(promotionId, new RewardsManager.PromotionDetailCallback() {
            @Override
            public void onFailure(String message) {
                // Detail failures are shown as a warning, not as an error like completion
                // failures.
                presenter.showWarning(message);
            }

            @Override
            public void onPromotionDetailReady(PromotionDetailData detailData) {
                presenter.showDetail(detailData);
            }
        });
    }

    @Override
    public void onPromotionEnded(long promotionId) {
        RewardsManager.unlockPromotion(promotionId, new RewardsManager.UnlockPromotionCallback() {
            @Override
            public void onFailure(String message) {
                presenter.showInfo(message);
            }

            // An unlock returns no data, so success only asks the presenter to show its empty
            // state.
            @Override
            public void onUnlockPromotionReady() {
                presenter.showEmpty();
            }
        });
    }
}
