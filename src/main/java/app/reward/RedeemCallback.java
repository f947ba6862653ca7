package app.reward;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.RedeemSuccessData;

import app.location.RedeemManager;

/**
 * This callback receives the result of a redeem request
 */
public class RedeemCallback implements RedeemManager.RedeemCallback {

    /**
     * These are kept so that retries after a token refresh repeat the same redeem through
     * loader.redeem.
     */
    public final RewardLoader loader;
    public final long id;
    public final int amount;

    public RedeemCallback(RewardLoader loader, long id, int amount) {
        this.loader = loader;
        this.id = id;
        this.amount = amount;
    }

    @Override
    public void onRedeemSuccess(RedeemSuccessData redeemSuccessData) {
        if (loader.presenter.hasView()) {
            loader.presenter.view.onRedeemSuccess3(redeemSuccessData);
        }
    }

    @Override
    public void onRedeemFailure(String error) {
        switch (error) {
            case "UNAUTHENTICATED":
                // RedeemRetry resends the redeem once the refresh succeeds, or logs out.
                SessionManager.refreshToken(new RedeemRetry(this));
                break;
            case "ERROR_CONNECTION":
                // The redeem is not resent automatically, since it may already have been applied;
                // the view gets "ERROR_CONNECTION" and the user decides whether to retry.
                if (loader.presenter.hasView()) {
                    loader.presenter.view.onRedeemError2("ERROR_CONNECTION");
                }
                break;
            default:
                if (loader.presenter.hasView()) {
                    loader.presenter.view.onRedeemError2(error);
                }
                break;
        }
    }

}
