/*
 * Throttled click handler for a secondary action that reloads insights by passing its owner to
 * InsightsDataFragment's static loadInsights.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class SecondaryActionClickListener extends ThrottledClickListener {
    public final InsightsDataFragment owner;

    public SecondaryActionClickListener(InsightsDataFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        InsightsDataFragment.loadInsights(owner);
    }
}
