/*
 * Mediates between a DashboardView and DashboardLoaderImpl: the two load methods delegate to the
 * loader, and each DashboardView callback forwards to the held view only when hasView() is true.
 * The loader's error callbacks read presenter.view directly, bypassing these forwarding methods.
 */
package app.rewards.dashboard;

import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.dab.DABData;

import app.presenter.core.BasePresenter;

public class DashboardPresenter extends BasePresenter<DashboardView>   implements DashboardLoader, DashboardView {

   public DashboardLoader dashboardLoader;


    public DashboardPresenter(DashboardView view) {
        this.view = view;
        // The loader keeps this presenter so its results reach the view set just above.
        this.dashboardLoader = new DashboardLoaderImpl(this);
    }


    @Override
    public void loadDashboard() {
        dashboardLoader.loadDashboard();

    }

    @Override
    public void onDabLoaded(DABData result) {

        if (hasView()) {
            view.onDabLoaded(result);
        }
    }

    @Override
    public void loadRewards() {
        dashboardLoader.loadRewards();

    }

    @Override
    public void onClaimRewardError(String message) {
        if (hasView()) {
            view.onClaimRewardError(message);
        }
    }

    @Override
    public void onRewardLoaded(RewardData result) {

        if (hasView()) {
            view.onRewardLoaded(result);
        }

    }

    @Override
    public void onDailyBonusDataError(String message) {
        if (hasView()) {
            view.onDailyBonusDataError(message);
        }
    }
}
