/*
 * Sits between an ActionView and ActionHandler2. Request methods pass straight to requester. Each
 * result method forwards to the view only when hasView() is true, so a result is dropped while it
 * is false. The listeners that ActionHandler2 builds do not use these forwarding methods; they
 * call presenter.view directly after their own hasView() check.
 */
package app.actions.callback;

import app.presenter.core.BasePresenter;

import com.cyrenix.network.models.Settings;
import com.cyrenix.network.models.actionssubmit.RewardData;

public class ActionPresenter extends BasePresenter<ActionView> implements ActionRequester, ActionView {

    /**
     * Public and not final, so it can be replaced. The constructor sets view first and then points
     * this at an ActionHandler2 bound to this presenter.
     */
    public ActionRequester requester;

    public ActionPresenter(ActionView view) {
        this.view = view;
        requester = new ActionHandler2(this);
    }


    @Override
    public void onRefreshError(String errorMessage) {
        if (hasView()) view.onRefreshError(errorMessage);
    }

    @Override
    public void onSettingsLoaded(Settings settings) {
        if (hasView()) view.onSettingsLoaded(settings);
    }

    @Override
    public void refreshSession() {
        requester.refreshSession();
    }

    @Override
    public void onComplete() {
        if (hasView()) view.onComplete();
    }

    @Override
    public void onSubmitError(String errorMessage) {
        if (hasView()) view.onSubmitError(errorMessage);
    }

    @Override
    public void submitAction(String actionId, String actionHandler) {
        requester.submitAction(actionId, actionHandler);
    }

    @Override
    public void onLoadError(String errorMessage) {
        if (hasView()) view.onLoadError(errorMessage);
    }

    @Override
    public void onRewardLoaded(RewardData rewardData) {
        if (hasView()) view.onRewardLoaded(rewardData);
    }

    @Override
    public void loadSettings() {
        requester.loadSettings();
    }

    @Override
    public void clearSession() {
        requester.clearSession();
    }
}
