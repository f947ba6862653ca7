/*
 * Runs after a token refresh started by a submit error. onEmpty sends the same action id and URL
 * again. Text equal to "UNAUTHENTICATED" logs the user out, and other text is shown as a submit
 * error.
 */
package app.action;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetrySubmitCallback implements TextCallback {

    public final SubmitRewardCallback owner;

    public RetrySubmitCallback(SubmitRewardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.repository.submitReward(owner.action_id, owner.url);
    }

    @Override
    public void onText(String text) {
        boolean logOut = text.equals("UNAUTHENTICATED");

        if (logOut) SessionManager.logOut();
        else owner.repository.presenter.showSubmitError(text);
    }
}
