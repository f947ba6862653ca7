/*
 * Adapts an ActionView for the action requests. Submit, load and claim requests go to the
 * ActionController built in the constructor, and each ActionView method is relayed to the wrapped
 * view only when hasView() is true. The callback classes in this package call presenter.view
 * directly, so their replies do not pass through these relay methods.
 */
package app.rewards.actions;

import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;
import app.survey.model.SurveyAnswer;

public class ActionPresenter extends BasePresenter<ActionView> implements ActionRequester, ActionView {

    public ActionRequester requester;

    public ActionPresenter(ActionView view){
        this.view = view;
        // Built after the view is set, and handed this presenter so its callbacks can read
        // presenter.view.
        requester = new ActionController(this);
    }

    @Override
    public void onRewardReceived(RewardData reward_data) {
        if (hasView()) {
            view.onRewardReceived(reward_data);
        }
    }

    @Override
    public void submitAction(String action_id, SurveyAnswer answer) {
        requester.submitAction(action_id, answer);
    }

    @Override
    public void loadActions(String action_id) {
        requester.loadActions(action_id);
    }

    @Override
    public void onActionReceived(Action action) {
        if (hasView()) {
            view.onActionReceived(action);
        }
    }

    @Override
    public void onSubmitError(String error) {
        if (hasView()) {
            view.onSubmitError(error);
        }
    }

    @Override
    public void claimReward(String action_id) {
        requester.claimReward(action_id);
    }

    @Override
    public void onClaimError(String error) {
        if (hasView()) {
            view.onClaimError(error);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (hasView()) {
            view.setLoading(isLoading);
        }
    }

    @Override
    public void onFetchError(String error) {
        if (hasView()) {
            view.onFetchError(error);
        }
    }
}
