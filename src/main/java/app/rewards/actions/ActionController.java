/*
 * Starts the three action requests through ActionsManager. Each request gets its own callback
 * object that keeps this controller and the request's arguments, so it can report to the view or
 * repeat the same call.
 */
package app.rewards.actions;

import app.core.AppConstants;
import app.location.ActionsManager;
import app.survey.model.SurveyAnswer;

public class ActionController implements ActionRequester, AppConstants {

    /**
     * Read by the callback classes to reach the presenter's view.
     */
    public ActionPresenter presenter;

    public ActionController(ActionPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void submitAction(String action_id, SurveyAnswer answer) {
        ActionsManager.sendQuestionAnswer(action_id, answer, new SubmitActionCallback(this, action_id, answer));
    }

    @Override
    public void loadActions(String action_id) {
        ActionsManager.getAction(action_id, new FetchActionsCallback(this, action_id));
    }

    @Override
    public void claimReward(String action_id) {
        ActionsManager.skipAction(action_id, 0, new ClaimRewardCallback(this, action_id));
    }
}
