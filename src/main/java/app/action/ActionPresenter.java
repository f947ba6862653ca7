/*
 * Sits between the view and ActionRepository. The four request methods pass straight to the
 * repository. The eight show methods are called by the repository's callbacks and forward each
 * result to the view. Because it implements ActionView itself, the callbacks report through it and
 * never hold the view directly.
 */
package app.action;

import android.net.Uri;

import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

public class ActionPresenter extends BasePresenter<ActionView> implements ActionOperations, ActionView {

    /**
     * Built in the constructor with this presenter as owner, so the repository and the presenter
     * point at each other. The field is typed as the interface, while callbacks reach the
     * presenter through ActionRepository.presenter.
     */
    public ActionOperations repository;

    public ActionPresenter(ActionView view) {
        this.view = view;
        this.repository = new ActionRepository(this);
    }

    @Override
    public void fetchAction(String action_id) {
        repository.fetchAction(action_id);
    }

    @Override
    public void showFetchError(String error) {
        // Every show method forwards only when hasView() returns true; otherwise the result is
        // dropped, not queued.
        if (hasView()) view.showFetchError(error);
    }

    @Override
    public void showAction(Action action) {
        if (hasView()) view.showAction(action);
    }

    @Override
    public void showClaimError(String error) {
        if (hasView()) view.showClaimError(error);
    }

    @Override
    public void showClaimed(boolean claimed) {
        if (hasView()) view.showClaimed(claimed);
    }

    @Override
    public void claimReward(String action_id) {
        repository.claimReward(action_id);
    }

    @Override
    public void showUploadUrl(String url) {
        if (hasView()) view.showUploadUrl(url);
    }

    @Override
    public void submitReward(String action_id, String url) {
        repository.submitReward(action_id, url);
    }

    @Override
    public void showReward(RewardData rewardData) {
        if (hasView()) view.showReward(rewardData);
    }

    @Override
    public void showUploadError(String error) {
        if (hasView()) view.showUploadError(error);
    }

    @Override
    public void uploadProof(Uri image_path) {
        repository.uploadProof(image_path);
    }

    @Override
    public void showSubmitError(String error) {
        if (hasView()) view.showSubmitError(error);
    }

}
