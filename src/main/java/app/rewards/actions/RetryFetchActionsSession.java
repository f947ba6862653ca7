/*
 * Reacts to the session refresh started by FetchActionsCallback. An empty reply reloads the stored
 * action id, and a reply of UNAUTHENTICATED logs out instead of retrying. Other text reaches the
 * view as a fetch error.
 */
package app.rewards.actions;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetryFetchActionsSession implements TextCallback {

    public final FetchActionsCallback callback;

    public RetryFetchActionsSession(FetchActionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.controller.loadActions(callback.action_id);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.controller.presenter.hasView()) {
                callback.controller.presenter.view.onFetchError(text);
            }
        }
    }
}
