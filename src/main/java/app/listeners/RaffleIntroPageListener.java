/*
 * Reacts to page changes in the raffle intro ViewPager. Each selected page is stored on the
 * activity, logged as a tour step, reflected in the page indicator and animated through the
 * adapter. On the last page the indicator is hidden and the adapter's got-it button receives the
 * activity's tap listener. The scroll callbacks do nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.adapters.RaffleIntroAdapter;
import app.util.Logger;
import common.helpers.StringBuilders;

import com.cyrenix.consumer.RaffleIntroActivity;

public class RaffleIntroPageListener implements ViewPager.OnPageChangeListener {


    public final RaffleIntroActivity activity;
    /**
     * The adapter supplies gotItButton and playPageAnimation; pageIndicator is shown or hidden
     * depending on the page.
     */
    public final RaffleIntroAdapter pageHolder;
    public final ImageView pageIndicator;

    public RaffleIntroPageListener(final RaffleIntroActivity activity, final RaffleIntroAdapter pageHolder, final ImageView pageIndicator) {
        this.activity = activity;
        this.pageHolder = pageHolder;
        this.pageIndicator = pageIndicator;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        activity.logger.log(Logger.LogLevel.I, StringBuilders.concat("onPageSelected() position: ", position));
        // currentPosition is written before logRafflesTourStepView and updatePageIndicator run,
        // and neither call receives the position directly.
        activity.currentPosition = position;
        activity.logRafflesTourStepView();
        RaffleIntroActivity.updatePageIndicator(activity);
        pageHolder.playPageAnimation(position);

        // Last page of the tour
        if (position == 4) {
            final View.OnClickListener listener = activity.tapListener;
            final Button actionButton = pageHolder.gotItButton;
            // When gotItButton is still null the listener is not attached; selecting page 4 again
            // later tries again.
            if (actionButton != null) {
                actionButton.setOnClickListener(listener);
            }
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
