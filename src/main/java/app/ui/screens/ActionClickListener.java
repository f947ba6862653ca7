/*
 * Throttled click handler that reloads insights by passing its owning fragment to
 * InsightsDataFragment's static loadInsights.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class ActionClickListener extends ThrottledClickListener {
    public final InsightsDataFragment owner;

    public ActionClickListener(InsightsDataFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        InsightsDataFragment.loadInsights(owner);
    }
}
