/*
 * Moves the rewards wizard pager forward by one page when tapped, counting from the activity's
 * currentPosition.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.WizardRewardsActivity;

/**
 * Wizard Next Click Listener
 *
 */

public class WizardNextClickListener extends ThrottledClickListener {

    public final ViewPager pager;
    public final WizardRewardsActivity activity;

    public WizardNextClickListener(WizardRewardsActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "imageViewNextButton.onSingleClick() " + activity.currentPosition);
        // The target is currentPosition + 1, so page 2 goes to page 3. ViewPager clamps a target
        // past the last page to the last page.
        pager.setCurrentItem(activity.currentPosition + 1);
    }

}
