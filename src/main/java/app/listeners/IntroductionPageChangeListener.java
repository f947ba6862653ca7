/*
 * Keeps the introduction pager's step indicator, adapter and skip button in step with the selected
 * page. It compares the new position with the activity's stored currentPage to move the indicator
 * forward or back, then saves the new position.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.cyrenix.consumer.IntroductionActivity;
import com.cyrenix.consumer.R;

import common.helpers.StringBuilders;
import app.adapters.RedeemIndicators;
import app.util.Logger.LogLevel;

public class IntroductionPageChangeListener implements ViewPager.OnPageChangeListener {

    public final IntroductionActivity activity;

    public IntroductionPageChangeListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        IntroductionActivity.getLogger(activity).log(LogLevel.I,
                StringBuilders.concat("onPageSelected() position: ", position));
        // Any move to a higher position advances the indicator by exactly one step, even if pages
        // were jumped. An equal or lower position calls stepBack.
        if (activity.currentPage < position) {
            RedeemIndicators pageIndicator = activity.pageIndicator;
            pageIndicator.setCurrentStep(pageIndicator.currentStep + 1);
        } else {
            activity.pageIndicator.stepBack();
        }
        activity.currentPage = position;
        activity.introAdapter.setPageSelected(position);

        int pageCount = IntroductionActivity.pageCount;
        // Only position 2 switches the label to the OK text, and moving off it restores the skip
        // label.
        if (position == 2) {
            activity.skipTextView.setText(R.string.button_ok_got_it);
        } else {
            activity.skipTextView.setText(R.string.button_skip);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
