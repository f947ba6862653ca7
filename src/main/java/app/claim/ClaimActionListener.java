/*
 * Handles the reply to a referral-code request. A loaded code and link go to the fetcher's
 * presenter through showPair. An UNAUTHENTICATED error starts a token refresh through
 * ClaimSessionCallback, and any other error is shown through showError.
 */
package app.claim;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;

@SuppressWarnings({"WeakerAccess"})
public class ClaimActionListener implements ActionsManager.ReferralCodeCallback {
    public final ClaimFetcher fetcher;

    public ClaimActionListener(ClaimFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onError(String error) {
        if ("UNAUTHENTICATED".equals(error)) {
            SessionManager.refreshToken(new ClaimSessionCallback(this));
        } else {
            fetcher.presenter.showError(error);
        }
    }

    @Override
    public void onReferralCodeLoaded(String referralCode, String link) {
        fetcher.presenter.showPair(referralCode, link);
    }
}
