/*
 * Handles the token refresh that ClaimRewardCallback starts after UNAUTHENTICATED. onEmpty repeats
 * the claim for the same reward id through the handler. UNAUTHENTICATED text logs the user out,
 * and any other text is shown as a claim error.
 */
package app.presenter.rewards;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class ClaimRetryCallback implements TextCallback {
    public final ClaimRewardCallback claimCallback;

    public ClaimRetryCallback(ClaimRewardCallback claimRewardCallback) {
        this.claimCallback = claimRewardCallback;
    }

    @Override
    public void onEmpty() {
        claimCallback.handler.claimReward(claimCallback.rewardId);
    }

    @Override
    public void onText(String text) {
        switch (text) {
            case "UNAUTHENTICATED":
                SessionManager.logOut();
                break;
            default:
                if(claimCallback.handler.presenter.hasView()) claimCallback.handler.presenter.view.showClaimError(text);
        }
    }
}
