package app.adapters;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Shows or hides the points hold information of the bucket handler.
 */
public class PointsHoldToggleListener extends ThrottledClickListener {

    /** The fragment. */
    public final BucketHandler fragment;

    /**
     * Instantiates a new points hold toggle listener.
     *
     * @param fragment
     *            the fragment
     */
    public PointsHoldToggleListener(BucketHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.log(Logger.LogLevel.I, "togglePointsHoldInfo()");

        // The info group's visibility is the toggle state. Anything other than VISIBLE (GONE or
        // INVISIBLE) counts as hidden, so the click opens it.
        if (fragment.pointsInfoGroup.getVisibility() == View.VISIBLE) {
            fragment.expandImage.setRotation(0);
            fragment.pointsInfoGroup.setVisibility(View.GONE);
        } else {
            // The analytics event is logged only when opening, not when closing.
            fragment.logger.log(Logger.LogLevel.I, "logBigSeasonsTotalWinnings()");
            EventsManager.logEvent("bigseasons_totalearnings");
            // The arrow is turned 180 degrees while the info is shown and back to 0 when hidden.
            fragment.expandImage.setRotation(180);
            fragment.pointsInfoGroup.setVisibility(View.VISIBLE);
        }
    }
}
