/*
 * Handles the result of loading one action. A loaded action goes to the presenter. An error is
 * sorted by its code: "UNAUTHENTICATED" starts a token refresh whose RetryFetchCallback decides
 * what follows, and "ERROR_CONNECTION" reloads at once if a network is available. Any other code
 * is shown as a fetch error.
 */
package app.action;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Action;

import app.location.ActionsManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class FetchActionCallback implements ActionsManager.ActionCallback {

    public final ActionRepository repository;
    public final String action_id;

    public FetchActionCallback(ActionRepository repository, String action_id) {
        this.repository = repository;
        this.action_id = action_id;
    }

    @Override
    public void onActionLoaded(Action action) {
        repository.presenter.showAction(action);
    }

    @Override
    public void onActionError(String error) {
        // Turning null into "" keeps the switch from throwing; that value ends in
        // showFetchError("").
        if (error == null) error = "";

        switch (error) {

            case "UNAUTHENTICATED":
                // refresh the session, then retry
                TextCallback textCallback = new RetryFetchCallback(this);
                SessionManager.refreshToken(textCallback);
                break;

            case "ERROR_CONNECTION":
                // Each reload builds a new FetchActionCallback, so a later connection error can
                // lead to another reload.
                if (NetworkUtils.isNetworkAvailable()) repository.fetchAction(action_id);
                else repository.presenter.showFetchError(error);
                break;

            default:
                repository.presenter.showFetchError(error);
        }
    }
}
