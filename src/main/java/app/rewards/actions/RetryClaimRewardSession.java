/*
 * Reacts to the session refresh started by ClaimRewardCallback. An empty reply repeats the claim
 * for the stored action id, UNAUTHENTICATED calls SessionManager.logOut(), and any other text is
 * shown as a claim error.
 */
package app.rewards.actions;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetryClaimRewardSession implements TextCallback {

    public final ClaimRewardCallback callback;

    public RetryClaimRewardSession(ClaimRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.controller.claimReward(callback.action_id);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.controller.presenter.hasView()) {
                callback.controller.presenter.view.onClaimError(text);
            }
        }
    }
}
