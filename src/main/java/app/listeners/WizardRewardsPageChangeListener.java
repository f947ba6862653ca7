/*
 * Tracks the rewards tour pager. Each selected page is stored as the activity's currentPosition,
 * logged as a tour view and shown in the page indicator. The scroll callbacks do nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.adapters.WizardRewardsPagerAdapter;
import app.util.Logger;
import com.cyrenix.consumer.WizardRewardsActivity;

/**
 * Listener for changes in the {@link WizardRewardsActivity} when
 * a new page is selected.
 */
public class WizardRewardsPageChangeListener implements ViewPager.OnPageChangeListener {

    public final WizardRewardsActivity activity;
    public final WizardRewardsPagerAdapter pagerBinding;
    public final ImageView indicatorView;

    public WizardRewardsPageChangeListener(WizardRewardsActivity activity, WizardRewardsPagerAdapter pagerBinding, ImageView indicatorView) {
        this.activity = activity;
        this.pagerBinding = pagerBinding;
        this.indicatorView = indicatorView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not used
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not used
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.logger.log(Logger.LogLevel.I, "onPageSelected() position: " + position);
        // currentPosition is written before logTourView and updatePageIndicator run.
        this.activity.currentPosition = position;
        this.activity.logTourView(position);
        this.activity.updatePageIndicator();

        // Page 3 hides the indicator, and any other page shows it again, so swiping back from page
        // 3 restores it. The button's listener is set again each time page 3 is selected.
        if (position == 3) {
            // the button on this page uses the activity's close listener
            this.pagerBinding.gotItButton.setOnClickListener(this.activity.closeClickListener);
            this.indicatorView.setVisibility(View.GONE);
        } else {
            this.indicatorView.setVisibility(View.VISIBLE);
        }
    }
}
