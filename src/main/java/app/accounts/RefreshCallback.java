/*
 * Handles the result of a refresh started by AccountLinker.refreshAccount. A reward goes to
 * onAccountReward, and errors go to onAccountError, except two kinds that lead to another attempt.
 * The id and login are kept so that each retry repeats the same request.
 */
package app.accounts;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.ActionsManager;
import app.util.NetworkUtils;

public class RefreshCallback implements ActionsManager.RefreshResultListener {
    public final String accountLogin;
            public final String accountId;
            public final AccountLinker linker;

    public RefreshCallback(AccountLinker accountLinker, String accountId, String accountLogin) {
        linker = accountLinker;
        this.accountId = accountId;
        this.accountLogin = accountLogin;
    }

    @Override
    public void onError(String msg) {
        // A switch on a null String throws NullPointerException, so null becomes "" and is
        // reported through the default branch.
        if (msg == null) {
            msg = "";
        }
        switch (msg) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new RefreshRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                // The refresh is repeated for every connection error while the network is up, each
                // time with a new RefreshCallback; the error is reported only when the network is
                // down.
                if (NetworkUtils.isNetworkAvailable()) {
                    linker.refreshAccount(accountId, accountLogin);
                } else {
                    if (linker.presenter.hasView()) {
                        linker.presenter.view.onAccountError(msg);
                    }
                }
                break;
            default:
                if (linker.presenter.hasView()) {
                    linker.presenter.view.onAccountError(msg);
                }
        }
    }

    @Override
    public void onReward(RewardData rewardData) {
        if (linker.presenter.hasView()) {
            linker.presenter.view.onAccountReward(rewardData);
        }
    }
}
