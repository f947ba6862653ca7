/*
 * Presenter that owns a LocationOffersLoaderImpl built around itself and forwards
 * loadLocationOffers to it. Its view-interface methods pass results to the attached view only when
 * hasView() returns true, and the loader also reaches that view through this presenter's view
 * field.
 */
package app.location.offers;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.actionssubmit.RewardData;

public class LocationOffersPresenter extends BasePresenter<LocationOffersView> implements LocationOffersLoader, LocationOffersView {

    public LocationOffersLoader loader;

    public LocationOffersPresenter(LocationOffersView view) {
        this.view = view;
        loader = new LocationOffersLoaderImpl(this);
    }

    @Override
    public void loadLocationOffers() {
        loader.loadLocationOffers();
    }

    @Override
    public void showError(String errorMessage) {
        if (hasView()) {
            view.showError(errorMessage);
        }
    }

    @Override
    public void showReward(RewardData rewardData) {
        if (hasView()) {
            view.showReward(rewardData);
        }
    }
}
