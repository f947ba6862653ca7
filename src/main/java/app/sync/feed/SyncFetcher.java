package app.sync.feed;

import java.util.ArrayList;

import app.location.RewardsManager;

/**
 * Worker behind SyncPresenter.source: onItems(promotionId, paths) sends the uploaded receipt
 * images of a promotion for manual review. Results go back to the presenter, which drops them
 * without a view.
 */
public class SyncFetcher implements ItemListener {
    public final SyncPresenter presenter;

    public SyncFetcher(SyncPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItems(long promotionId, ArrayList<String> imagePaths) {
        RewardsManager.sendManualImages(promotionId, imagePaths, new RewardsManager.SendImagesCallback() {
            @Override
            public void onFailure(String message) {
                presenter.onError(message);
            }

            @Override
            public void onSendImagesReady() {
                presenter.onEmpty();
            }
        });
    }
}
