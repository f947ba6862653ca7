package app.accounts;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;
import app.util.NetworkUtils;

/**
 * Handles a link result: the answer goes to onAccountLinkStarted, every error to onAccountLinkError.
 */
public class LinkCallback implements ActionsManager.AuthResultCallback {
    public final String accountId;
    public final AccountLinker linker;
    private boolean retried;

    public LinkCallback(AccountLinker accountLinker, String code) {
        linker = accountLinker;
        accountId = code;
    }

    @Override
    public void onError(String message) {
        // Avoids NullPointerException from switching on null.
        if (message == null) {
            message = "";
        }
        // Each case is reported only while presenter.hasView() is true.
        switch (message) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new LinkRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                // Retries once with the same code while the network is up; otherwise
                // "ERROR_CONNECTION" is reported.
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    retried = true;
                    ActionsManager.initYodlee(accountId, false, this);
                } else {
                    if (linker.presenter.hasView()) {
                        linker.presenter.view.onAccountLinkError("ERROR_CONNECTION");
                    }
                }
                break;
            // Any other message, including "", goes to the view as a link error.
            default:
                if (linker.presenter.hasView()) {
                    linker.presenter.view.onAccountLinkError(message);
                }
        }
    }

    @Override
    public void onSuccess(String message) {
        if (linker.presenter.hasView()) {
            linker.presenter.view.onAccountLinkStarted(message);
        }
    }
}
