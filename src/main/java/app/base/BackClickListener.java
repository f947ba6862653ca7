/*
 * A throttled click listener for the loading screen's back image. A click passes the held fragment
 * to SponsoredSurveysLoadingFragment.handleBackPressed, which calls the fragment's backListener
 * when one is set.
 */
package app.base;

import android.view.View;

import app.util.ThrottledClickListener;

public class BackClickListener extends ThrottledClickListener {

    public final SponsoredSurveysLoadingFragment fragment;

    public BackClickListener(SponsoredSurveysLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        SponsoredSurveysLoadingFragment.handleBackPressed(fragment);
    }
}
