/*
 * Handles the result of updating the user's referral_id with a claimed item. Success shows the
 * reward. UNAUTHENTICATED refreshes the token through ClaimRetryCallback. ERROR_CONNECTION may
 * repeat the same update, and every other failure is shown on the view as a message.
 */
package app.claim;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.util.NetworkUtils;

@SuppressWarnings({"WeakerAccess"})
public class ClaimResultListener implements SessionManager.UpdateUserCallback {
    public final ClaimFetcher fetcher;
    public final String item;
    // Set before the repeat, and the repeat passes this same listener, so a second connection
    // error finds it true and goes to showMessage.
    private boolean retried;

    public ClaimResultListener(ClaimFetcher fetcher, String item) {
        this.fetcher = fetcher;
        this.item = item;
    }

    @Override
    public void onFailure(String errorMessage) {
        if (errorMessage == null) {
            // Null becomes empty text so the string switch does not throw; the empty text then
            // falls to the default branch and is shown as a message.
            errorMessage = "";
        }

        switch (errorMessage) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new ClaimRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    // Repeats once, only when a network is reported. Otherwise the code goes to
                    // showMessage.
                    retried = true;
                    SessionManager.updateUserInfo("referral_id", item, this);
                } else {
                    if (fetcher.presenter.hasView())
                        fetcher.presenter.view.showMessage(errorMessage);
                }
                break;
            default:
                if (fetcher.presenter.hasView())
                    fetcher.presenter.view.showMessage(errorMessage);
                break;
        }
    }

    @Override
    public void onSuccess(RewardData result) {
        if (fetcher.presenter.hasView())
            fetcher.presenter.view.showReward();
    }
}
