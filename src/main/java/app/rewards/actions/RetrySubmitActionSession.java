/*
 * Reacts to the session refresh started by SubmitActionCallback. An empty reply resubmits the same
 * action id and answer, UNAUTHENTICATED calls SessionManager.logOut(), and any other text is
 * reported through onSubmitError.
 */
package app.rewards.actions;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetrySubmitActionSession implements TextCallback {

    public final SubmitActionCallback callback;

    public RetrySubmitActionSession(SubmitActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.controller.submitAction(callback.action_id, callback.answer);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.controller.presenter.hasView()) {
                callback.controller.presenter.view.onSubmitError(text);
            }
        }
    }
}
