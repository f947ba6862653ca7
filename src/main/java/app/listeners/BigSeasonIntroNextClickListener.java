/*
 * Moves the intro pager forward one page on click, logging the activity's current position before
 * the move.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.BigSeasonIntroActivity;

public class BigSeasonIntroNextClickListener extends ThrottledClickListener {

    public final BigSeasonIntroActivity activity;
    public final ViewPager pager;

    public BigSeasonIntroNextClickListener(BigSeasonIntroActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "imageViewNextButton.onSingleClick() " + activity.currentPosition);
        // Uses the activity's currentPosition rather than the pager's own current item, so it
        // depends on the page-change listener keeping that field in step; from position 2 this
        // asks for page 3.
        pager.setCurrentItem(activity.currentPosition + 1);
    }
}
