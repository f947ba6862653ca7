/*
 * View callbacks for the loaded user, the place list and reward data, plus error and plain message
 * strings.
 */
package app.places;

import com.cyrenix.network.models.Place;
import com.cyrenix.network.models.User;
import com.cyrenix.network.models.actionssubmit.RewardData;

import java.util.ArrayList;

public interface PlaceCallbacks {

    void onUserLoaded(User user);
    void onPlacesLoaded( ArrayList<Place> places);
    void onPlaceError(String msg);
    void onRewardLoaded(RewardData rewardData);
    void onPlaceMessage(String msg);
}
