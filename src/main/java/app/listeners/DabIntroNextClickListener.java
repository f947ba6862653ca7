/*
 * Next button on the intro pager: pages 0 and 1 move the pager one page forward, and on page 2 the
 * button closes the intro.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DABIntroActivity;

public class DabIntroNextClickListener extends ThrottledClickListener {

        public final DABIntroActivity activity;
        public final ViewPager pager;

        public DabIntroNextClickListener(DABIntroActivity activity, ViewPager pager) {
            this.activity = activity;
            this.pager = pager;
        }

        @Override
        public void onSingleClick(View view) {
            activity.logger.log(Logger.LogLevel.I, "imageViewNextButton.onSingleClick() " + activity.currentPosition);
            // Page 2 is the last intro page
            if (activity.currentPosition != 2) {
                // For example, currentPosition 1 turns the pager to item 2, and the next press on
                // page 2 takes the else branch.
                pager.setCurrentItem(activity.currentPosition + 1);
            } else {
                activity.closeIntro();
            }
        }
    }
