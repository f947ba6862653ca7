package app.rewards.dashboard;

import app.location.DabManager;

/**
 * Holds the loader so DabErrorCallback can re-run loadDashboard and reach the view.
 */
public class DabLoadCallback implements DabManager.ClaimRewardsCallback {
    public final DashboardLoaderImpl loader;
    /** Set by DabManager when it resends this request after a connection error. */
    public boolean retried;

    public DabLoadCallback(DashboardLoaderImpl loader) {
        this.loader = loader;
    }
}
