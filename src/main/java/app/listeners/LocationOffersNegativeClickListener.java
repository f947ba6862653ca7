/*
 * Handles the negative choice on the location offers screen. It logs the tap twice, once to the
 * location presenter and once to the activity logger, then finishes the activity without setting a
 * result here.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.LocationOffersActivity;

public class LocationOffersNegativeClickListener extends ThrottledClickListener {

    public final LocationOffersActivity activity;

    public LocationOffersNegativeClickListener(LocationOffersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        LocationOffersActivity.getLocationPresenter(activity).log(Logger.LogLevel.I, "Negative button");
        activity.logger.log(Logger.LogLevel.I, "buttonNegative.onSingleClick()");
        activity.finish();
    }
}
