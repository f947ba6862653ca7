package app.rewards;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Worker of RewardPresenter: checks the code sent by SMS (recordReward) and logs the user in again
 * afterwards (recordKey), reporting each result to the presenter.
 */
public class RewardSource implements RewardCallbacks {
    public final RewardPresenter presenter;

    public RewardSource(RewardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Checks the code sent to the phone; feature tells which check the code belongs to.
     */
    @Override
    public void recordReward(String phoneNumber, String code, int feature) {
        SessionManager.verifyCode(phoneNumber, code, feature, new SessionManager.VerifyCodeCallback() {
            @Override
            public void onRewardGranted(RewardData rewardData) {
                presenter.onRewardGranted(rewardData);
            }

            @Override
            public void onFailure(String errorCode) {
                presenter.onRewardError(errorCode);
            }
        });
    }

    /**
     * Logs in with the stored e-mail or phone and password.
     */
    @Override
    public void recordKey(String login, String password) {
        SessionManager.attemptLogin(login, password, new SessionManager.LoginCallback() {
            @Override
            public void onSuccess() {
                presenter.onRewardDone();
            }

            @Override
            public void onError2(String errorCode) {
                presenter.onRewardMessage(errorCode);
            }

            @Override
            public void onCodeError(String errorCode, String message) {
                presenter.onRewardMessage(errorCode);
            }
        });
    }
}
