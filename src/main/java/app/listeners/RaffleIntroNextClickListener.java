/*
 * Moves the raffle intro pager one page forward when the next button is tapped.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RaffleIntroActivity;

public class RaffleIntroNextClickListener extends ThrottledClickListener {

    private final RaffleIntroActivity activity;
    private final ViewPager pager;

    public RaffleIntroNextClickListener(RaffleIntroActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "imageViewNextButton.onSingleClick() " + activity.currentPosition);
        // The target is activity.currentPosition + 1, so page 2 when currentPosition is 1.
        // ViewPager clamps indexes past the last page.
        pager.setCurrentItem(activity.currentPosition + 1);
    }
}
