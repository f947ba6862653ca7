package app.rewards.dashboard;

import app.location.DabManager;

/**
 * Holds the loader so RewardsErrorCallback can retry and reach the presenter's view.
 */
public class RewardsLoadCallback implements DabManager.DabDataCallback {

    public final DashboardLoaderImpl loader;
    /** Set by DabManager when it resends this request after a connection error. */
    public boolean retried;

    public RewardsLoadCallback(DashboardLoaderImpl loader) {
        this.loader = loader;
    }
}
