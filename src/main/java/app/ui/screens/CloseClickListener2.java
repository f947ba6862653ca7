/*
 * Hands each throttled click to the owning ReloadTimerFragment, which dismisses its timer; the
 * listener keeps no state of its own.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class CloseClickListener2 extends ThrottledClickListener {

    public final ReloadTimerFragment owner;

    public CloseClickListener2(ReloadTimerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {

        owner.dismissTimer();

    }
}
