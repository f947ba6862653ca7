/*
 * Calls InsightsDataFragment.loadInsights for the owning fragment each time its confirm control
 * gets a throttled tap.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class ConfirmClickListener extends ThrottledClickListener {

    public final InsightsDataFragment owner;

    public ConfirmClickListener(InsightsDataFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        InsightsDataFragment.loadInsights(owner);
    }
}
