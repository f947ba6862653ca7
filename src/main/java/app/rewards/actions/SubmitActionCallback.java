/*
 * Handles the reply to sending a survey answer for an action. A reward goes to the view. An error
 * follows the shared policy: a session refresh on UNAUTHENTICATED, resubmission on
 * ERROR_CONNECTION while a network is available, and onSubmitError otherwise.
 */
package app.rewards.actions;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.ActionsManager;
import app.survey.model.SurveyAnswer;
import app.util.NetworkUtils;

public class SubmitActionCallback implements ActionsManager.SubmitCallback {

    public final String action_id;
    /**
     * Kept so that a retry resubmits the same answer object that was first sent.
     */
    public final SurveyAnswer answer;
    public final ActionController controller;

    public SubmitActionCallback(ActionController controller, String action_id, SurveyAnswer answer) {
        this.controller = controller;
        this.action_id = action_id;
        this.answer = answer;
    }

    @Override
    public void onError(String error) {
        // Null becomes the empty string because a switch on a null String throws
        // NullPointerException; the empty code then reaches onSubmitError.
        if (error == null) {
            error = "";
        }
        switch (error) {
            case "UNAUTHENTICATED":
                // Refresh the session, then retry the request
                SessionManager.refreshToken(new RetrySubmitActionSession(this));
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) {
                    controller.submitAction(action_id, answer);
                } else {
                    if (controller.presenter.hasView()) {
                        controller.presenter.view.onSubmitError(error);
                    }
                }
                break;
            default:
                if (controller.presenter.hasView()) {
                    controller.presenter.view.onSubmitError(error);
                }
                break;
        }
    }

    @Override
    public void onReward(RewardData reward_data) {
        if (controller.presenter.hasView()) {
            controller.presenter.view.onRewardReceived(reward_data);
        }
    }
}
