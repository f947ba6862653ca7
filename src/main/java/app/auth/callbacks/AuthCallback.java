package app.auth.callbacks;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;
import app.util.NetworkUtils;

/**
 * Handles initYodlee results for one credential and reward flag. It keeps both so a retry can
 * repeat the request exactly.
 */
public class AuthCallback implements ActionsManager.AuthResultCallback {

    public final AuthRequester requester;
    public final String credential;
    public final boolean useReward;
    private boolean retried;

    public AuthCallback(AuthRequester requester, String credential, boolean useReward) {
        this.requester = requester;
        this.credential = credential;
        this.useReward = useReward;
    }


    @Override
    public void onError(String token) {
        // A switch on a null String throws, so null becomes an empty string and falls through to
        // default.
        String msg = token != null ? token : "";

        switch (msg) {
            case "UNAUTHENTICATED":
                // Refresh the session, then retry the request
                SessionManager.refreshToken(new AuthRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                // Repeats once with the same arguments while the network reports available.
                // Otherwise the connection error is shown.
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    retried = true;
                    ActionsManager.initYodlee(credential, useReward, this);
                } else {
                    if (requester.presenter.hasView()) {
                        requester.presenter.view.onAuthError("ERROR_CONNECTION");
                    }
                }
                break;
            default:
                if (requester.presenter.hasView()) {
                    requester.presenter.view.onAuthError(msg);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String token) {
        if (requester.presenter.hasView()) {
            requester.presenter.view.onAuthNotice(token);
        }
    }
}
