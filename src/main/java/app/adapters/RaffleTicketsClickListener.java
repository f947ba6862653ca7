package app.adapters;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Forwards clicks on the raffle tickets view to the listener of the bucket handler.
 */
public class RaffleTicketsClickListener extends ThrottledClickListener {

    /** The fragment. */
    public final BucketHandler fragment;

    /**
     * Instantiates a new raffle tickets click listener.
     *
     * @param fragment
     *            the fragment
     */
    public RaffleTicketsClickListener(BucketHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        // While the bucket handler has no listener attached, the click is ignored and nothing is
        // logged.
        if (null != fragment.listener) {
            fragment.logger.log(Logger.LogLevel.I, "onRaffleTicketsClicked()");
            fragment.listener.onExpandToggled();
        }
    }
}
