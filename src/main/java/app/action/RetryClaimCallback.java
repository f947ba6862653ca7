/*
 * Runs after a token refresh started by a claim error. An empty result repeats the claim with the
 * stored action id. Returned text logs the user out when it equals "UNAUTHENTICATED" and is
 * otherwise shown as a claim error.
 */
package app.action;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetryClaimCallback implements TextCallback {

    public final ClaimRewardCallback owner;

    public RetryClaimCallback(ClaimRewardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.repository.claimReward(owner.action_id);
    }

    @Override
    public void onText(String text) {
        boolean logOut = text.equals("UNAUTHENTICATED");

        if (logOut) SessionManager.logOut();
        else owner.repository.presenter.showClaimError(text);
    }
}
