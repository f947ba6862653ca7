/*
 * Closes the sponsored surveys screen when the close control on the opt-in fragment gets a
 * throttled tap.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SponsoredSurveysActivity;

/**
 * Finishes the host activity through OptInListener.activity. Does nothing if no listener is set.
 */
public class CloseClickListener3 extends ThrottledClickListener {

    public final SponsoredSurveysOptInFragment owner;

    public CloseClickListener3(SponsoredSurveysOptInFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        SponsoredSurveysOptInFragment.OptInListener listener = owner.listener;
        // The cast assumes any listener set on the fragment is
        // SponsoredSurveysActivity.OptInListener. Any other implementation throws
        // ClassCastException here.
        if (listener != null) {
            ((SponsoredSurveysActivity.OptInListener) listener).activity.finish();
        }
    }
}
