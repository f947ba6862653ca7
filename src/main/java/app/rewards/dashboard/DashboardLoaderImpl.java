/*
 * Starts dashboard and rewards requests through DabManager, wrapping itself in a fresh callback
 * each time, so that callback starts with retried false and can reach the presenter.
 */
package app.rewards.dashboard;

import app.core.AppConstants;
import app.location.DabManager;

public class DashboardLoaderImpl implements DashboardLoader, AppConstants {


     public   DashboardPresenter presenter;


    public DashboardLoaderImpl(DashboardPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void loadDashboard() {


        DabManager.claimDabRewards(new DabLoadCallback(this));

    }




    @Override
    public void loadRewards() {


        DabManager.getDabData(new RewardsLoadCallback(this));

    }

}
