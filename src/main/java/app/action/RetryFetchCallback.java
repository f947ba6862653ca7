/*
 * Runs after a token refresh started by a fetch error. onEmpty reloads the same action id through
 * the repository. Text equal to "UNAUTHENTICATED" logs out, and any other text becomes a fetch
 * error.
 */
package app.action;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetryFetchCallback implements TextCallback {

    public final FetchActionCallback owner;

    public RetryFetchCallback(FetchActionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.repository.fetchAction(owner.action_id);
    }

    @Override
    public void onText(String text) {
        boolean logOut = text.equals("UNAUTHENTICATED");

        if (logOut) SessionManager.logOut();
        else owner.repository.presenter.showFetchError(text);
    }
}
