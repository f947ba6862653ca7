/*
 * Sits between the action screen and ActionsRepository. Request methods from ActionsView go
 * straight to the repository, and the ActionsListener methods pass results to the view only when
 * hasView() is true. The repository calls owner.view directly, so results never pass through these
 * relay methods.
 */
package app.presenter.actions;

import android.net.Uri;

import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

public class UploadPresenter extends BasePresenter<ActionsListener> implements ActionsView, ActionsListener {

    /**
     * Because the field has the interface type, ActionsRepository.claimReward cannot be called
     * through it.
     */
    public ActionsView repository;

    public UploadPresenter(ActionsListener view) {
        this.view = view;
        // The repository is built after view is set and is given this presenter, so its callbacks
        // can read view and hasView() through owner.
        repository = new ActionsRepository(this);
    }

    @Override
    public void fetchProfile(String actionId) {
        repository.fetchProfile(actionId);
    }

    @Override
    public void onLoginError(String error) {
        if (hasView()) view.onLoginError(error);
    }

    @Override
    public void onAction(Action action) {
        if (hasView()) view.onAction(action);
    }

    @Override
    public void submitAction(Uri uri, String categoryId, String actionId) {
        repository.submitAction(uri, categoryId, actionId);
    }

    @Override
    public void onFailure(String error) {
        if (hasView()) view.onFailure(error);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (hasView()) view.onLoadingChanged(isLoading );
    }

    @Override
    public void loadBalance(String actionId) {
        repository.loadBalance(actionId);
    }

    @Override
    public void onReward(RewardData data) {
        if (hasView()) view.onReward(data);
    }

    @Override
    public void onSubmitError(String error) {
        if (hasView()) view.onSubmitError(error);
    }

    @Override
    public void onClaimError(String error) {
        if (hasView()) view.onClaimError(error);
    }
}
