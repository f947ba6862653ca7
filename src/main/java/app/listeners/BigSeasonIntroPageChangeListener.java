/*
 * Reacts to page selection in the intro pager. It stores the new position on the activity, logs
 * the step view, refreshes the page indicator and tells the adapter which page is selected. On
 * position 5 it wires the adapter's got-it button to the activity's next click listener and hides
 * the footer image. On any other position the footer is shown again. Scroll callbacks are left
 * empty.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.adapters.BigSeasonsIntroAdapter;
import app.util.Logger;
import com.cyrenix.consumer.BigSeasonIntroActivity;

public class BigSeasonIntroPageChangeListener implements ViewPager.OnPageChangeListener {

    public final BigSeasonIntroActivity activity;
    public final BigSeasonsIntroAdapter pageCallbacks;
    public final ImageView footerImage;

    public BigSeasonIntroPageChangeListener(BigSeasonIntroActivity activity, BigSeasonsIntroAdapter pageCallbacks, ImageView footerImage) {
        this.activity = activity;
        this.pageCallbacks = pageCallbacks;
        this.footerImage = footerImage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        activity.logger.log(Logger.LogLevel.I, "onPageSelected() position: " + position);
        // Stored first so that currentPosition, which the next-button listener adds one to,
        // matches the page now on screen.
        activity.currentPosition = position;
        activity.logBigSeasonsTourStepView();
        activity.updatePageIndicator();
        pageCallbacks.setPageSelected(position);
        if (position == 5) {
            // last page: the "got it" button moves on
            Button gotItButton = pageCallbacks.gotItButton;
            // The button may not exist yet; in that case only the footer is hidden.
            if (gotItButton != null) {
                gotItButton.setOnClickListener(activity.nextClickListener);
            }
            footerImage.setVisibility(View.GONE);
        } else {
            footerImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
