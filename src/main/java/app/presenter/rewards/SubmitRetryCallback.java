/*
 * Handles the token refresh that SubmitRewardCallback starts after UNAUTHENTICATED. onEmpty calls
 * submitReward again with the stored rewardData and rewardId. UNAUTHENTICATED text logs out, and
 * other text goes to showSubmitError.
 */
package app.presenter.rewards;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class SubmitRetryCallback implements TextCallback {
    public final SubmitRewardCallback submitCallback;

    public SubmitRetryCallback(SubmitRewardCallback submitRewardCallback) {
        this.submitCallback = submitRewardCallback;
    }

    @Override
    public void onEmpty() {
        submitCallback.handler.submitReward(submitCallback.rewardData, submitCallback.rewardId);
    }

    @Override
    public void onText(String text) {
        switch (text) {
            case "UNAUTHENTICATED":
                SessionManager.logOut();
                break;
            default:
                if(submitCallback.handler.presenter.hasView()) submitCallback.handler.presenter.view.showSubmitError(text);
        }
    }
}
