/*
 * Handles the result of confirmUploadImage. Reward data goes to the presenter's showReward. An
 * error code chooses between a token refresh followed by RetrySubmitCallback, an immediate resend
 * while a network is available, or a submit error on screen.
 */
package app.action;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.ActionsManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class SubmitRewardCallback implements ActionsManager.ConfirmUploadCallback {

    public final ActionRepository repository;
    public final String action_id;
    /**
     * Kept together with action_id so that both retry paths can resend the exact pair first
     * submitted.
     */
    public final String url;

    public SubmitRewardCallback(ActionRepository actionRepository, String action_id, String url) {
        this.repository = actionRepository;
        this.action_id = action_id;
        this.url = url;
    }

    @Override
    public void onReward(RewardData rewardData) {
        repository.presenter.showReward(rewardData);
    }

    @Override
    public void onError(String error) {
        // A null error is read as "" and reaches the default branch, so the view gets
        // showSubmitError("").
        if (error == null) error = "";

        switch (error) {

            case "UNAUTHENTICATED":
                // refresh the session, then retry
                TextCallback textCallback = new RetrySubmitCallback(this);
                SessionManager.refreshToken(textCallback);
                break;

            case "ERROR_CONNECTION":
                // For example, "ERROR_CONNECTION" with a network available calls submitReward
                // again with the stored id and URL. Without a network, the view gets
                // showSubmitError("ERROR_CONNECTION").
                if (NetworkUtils.isNetworkAvailable()) repository.submitReward(action_id, url);
                else repository.presenter.showSubmitError(error);
                break;

            default:
                repository.presenter.showSubmitError(error);
        }
    }
}
