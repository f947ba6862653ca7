/*
 * Keeps the intro activity in step with its pager. When a page is selected, it stores the
 * position, logs the tour step, refreshes the page indicator and tells the adapter which page is
 * selected. It then shows or hides the indicator row. Scroll and scroll-state callbacks are
 * ignored.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import app.adapters.DabIntroAdapter;
import app.util.Logger;

import com.cyrenix.consumer.DABIntroActivity;

public class DabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final DABIntroActivity activity;
    public final DabIntroAdapter pageListener;

    public DabPageChangeListener(DABIntroActivity activity, DabIntroAdapter pageListener) {
        this.activity = activity;
        this.pageListener = pageListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger logger = this.activity.logger;
        logger.log(Logger.LogLevel.I, "onPageSelected() position: " + position);
        this.activity.currentPosition = position;
        this.activity.logTourStepView();
        this.activity.updatePageIndicator();
        this.pageListener.setPageSelected(position);
        // The page indicator is hidden on the last page.
        if (position == 2) {
            // 8 is View.GONE and 0 is View.VISIBLE; position 2 is the third page, counting from
            // zero.
            this.activity.pageIndicatorLayout.setVisibility(8);
        } else {
            this.activity.pageIndicatorLayout.setVisibility(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
