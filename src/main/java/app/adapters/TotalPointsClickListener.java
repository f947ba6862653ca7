package app.adapters;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Forwards clicks on the total points view to the listener of the bucket handler.
 */
public class TotalPointsClickListener extends ThrottledClickListener {

    /** The fragment. */
    public final BucketHandler fragment;

    /**
     * Instantiates a new total points click listener.
     *
     * @param fragment
     *            the fragment
     */
    public TotalPointsClickListener(BucketHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        // While the bucket handler has no listener attached, the click is ignored and nothing is
        // logged.
        if (null != fragment.listener) {
            fragment.logger.log(Logger.LogLevel.I, "onTotalPointsClicked()");
            fragment.listener.onUsdInfoClicked();

        }

    }
}
