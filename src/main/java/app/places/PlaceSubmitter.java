package app.places;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Place;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.ActionsManager;
import app.survey.model.GeoPoint;

import java.util.ArrayList;

/**
 * Worker behind PlacesPresenter.submitter for the check-in action: onSubmitted hands over the
 * signed-in user, onSubmitResult asks for the places around a point and onSubmitError checks in at
 * the given place id. Results go back to the presenter, which drops them without a view.
 */
public class PlaceSubmitter implements SubmitCallbacks {
    public final PlacesPresenter presenter;

    public PlaceSubmitter(PlacesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubmitted() {
        presenter.onUserLoaded(SessionManager.currentUser);
    }

    @Override
    public void onSubmitError(String placeId) {
        ActionsManager.checkIn(placeId, new ActionsManager.CheckInCallback() {
            @Override
            public void onError(String error) {
                presenter.onPlaceMessage(error);
            }

            @Override
            public void onCheckedIn(RewardData reward) {
                presenter.onRewardLoaded(reward);
            }
        });
    }

    @Override
    public void onSubmitResult(GeoPoint point) {
        ActionsManager.requestPlaces(point, new ActionsManager.RequestPlacesCallback() {
            @Override
            public void onError(String error) {
                presenter.onPlaceError(error);
            }

            @Override
            public void onPlacesLoaded(ArrayList<Place> places) {
                presenter.onPlacesLoaded(places);
            }
        });
    }
}
