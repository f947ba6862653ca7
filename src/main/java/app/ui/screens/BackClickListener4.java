/*
 * Throttled click handler for a back control on the location-inaccurate screen; it reports a
 * cancelled country choice to the fragment's listener.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class BackClickListener4 extends ThrottledClickListener {
    public final LocationInaccurateFragment owner;

    public BackClickListener4(LocationInaccurateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        // With no listener set, the tap does nothing.
        if (owner.listener != null)
            owner.listener.onCountryCancelled();
    }
}
