/*
 * Handles a claim result. On success the claimed flag goes to the presenter, and token_amount is
 * not passed on. An error is sorted by its code into a token refresh with retry, an immediate
 * retry, or a claim error shown on screen.
 */
package app.action;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class ClaimRewardCallback implements ActionsManager.SkipCallback {

    public final ActionRepository repository;
    public final String action_id;

    public ClaimRewardCallback(ActionRepository actionRepository, String action_id) {
        this.repository = actionRepository;
        this.action_id = action_id;
    }

    @Override
    public void onError(String error) {
        // A null error becomes "", so the switch cannot throw; it then falls to the default branch
        // and shows an empty claim error.
        if (error == null) error = "";

        switch (error) {

            case "UNAUTHENTICATED":
                // refresh the session, then retry
                TextCallback textCallback = new RetryClaimCallback(this);
                SessionManager.refreshToken(textCallback);
                break;

            case "ERROR_CONNECTION":
                // While a network is reported, the claim is sent again at once with the same
                // action id, through a new callback. With no network, the code "ERROR_CONNECTION"
                // itself is shown as the error.
                if (NetworkUtils.isNetworkAvailable()) repository.claimReward(action_id);
                else repository.presenter.showClaimError(error);
                break;

            default:
                repository.presenter.showClaimError(error);
        }
    }

    @Override
    public void onSkipped(boolean claimed, int token_amount) {
        repository.presenter.showClaimed(claimed);
    }
}
