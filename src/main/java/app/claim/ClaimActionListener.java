package app.claim;

import app.location.ActionsManager;

/**
 * Holds the fetcher so ClaimSessionCallback can call its retry after a refresh.
 */
@SuppressWarnings({"WeakerAccess"})
public class ClaimActionListener implements ActionsManager.ClaimCallback {
    public final ClaimFetcher fetcher;

    public ClaimActionListener(ClaimFetcher fetcher) {
        this.fetcher = fetcher;
    }
}
