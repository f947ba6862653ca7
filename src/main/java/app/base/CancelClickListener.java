/*
 * A throttled click listener for the loading screen's cancel text. It takes the same path as the
 * back image, calling SponsoredSurveysLoadingFragment.handleBackPressed with the held fragment.
 */
package app.base;

import android.view.View;

import app.util.ThrottledClickListener;

public class CancelClickListener extends ThrottledClickListener {

    public final SponsoredSurveysLoadingFragment fragment;

    public CancelClickListener(SponsoredSurveysLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        SponsoredSurveysLoadingFragment.handleBackPressed(fragment);
    }
}
