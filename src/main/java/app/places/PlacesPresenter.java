/*
 * Routes place traffic in two directions. The three submit methods go to submitter, a
 * PlaceSubmitter built in the constructor with this presenter. The five PlaceCallbacks methods
 * reach the inherited view only when hasView() returns true, and are dropped otherwise.
 */
package app.places;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.Place;
import com.cyrenix.network.models.User;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.survey.model.GeoPoint;

import java.util.ArrayList;

public class PlacesPresenter extends BasePresenter<PlaceCallbacks> implements SubmitCallbacks, PlaceCallbacks {

    /**
     * Public and typed as the interface, so another SubmitCallbacks can take its place after
     * construction.
     */
    public SubmitCallbacks submitter;

    public PlacesPresenter(PlaceCallbacks v) {
        view = v;
        submitter = new PlaceSubmitter(this);
    }

    @Override
    public void onSubmitted() {
        submitter.onSubmitted();
    }

    @Override
    public void onPlaceError(String msg) {
        if(hasView()) view.onPlaceError(msg);
    }

    @Override
    public void onPlaceMessage(String msg) {
        if(hasView()) view.onPlaceMessage(msg);
    }

    @Override
    public void onSubmitError(String msg) {
        submitter.onSubmitError(msg);
    }

    @Override
    public void onSubmitResult(GeoPoint point) {
        submitter.onSubmitResult(point);
    }

    @Override
    public void onUserLoaded(User user) {
        if(hasView()) view.onUserLoaded(user);
    }

    @Override
    public void onRewardLoaded(RewardData rd) {
        if(hasView()) view.onRewardLoaded(rd);
    }

    @Override
    public void onPlacesLoaded(ArrayList<Place> places) {
        if(hasView()) view.onPlacesLoaded(places);
    }
}
