/*
 * Supplies the raffle intro pages for a ViewPager. Each page pairs a title string and a Lottie
 * animation from fixed arrays with description text from contents. instantiateItem inflates a
 * page, fills it, shows the got-it button only on the last page and records the view in pageViews
 * by position. playPageAnimation later finds a recorded page and starts its animation.
 */
package app.adapters;

import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Content;

import app.util.Logger;

import java.util.ArrayList;

public class RaffleIntroAdapter extends PagerAdapter {

    public final Logger LOG = new Logger("RaffleIntroAdapter", false);
    /**
     * getCount returns this array's length, 5; animationIds and contents are read at the same
     * positions, so both need at least 5 entries.
     */
    public final int[] titleIds = new int[]{
            R.string.raffle_step_01_title,
            R.string.raffle_step_02_title,
            R.string.raffle_step_03_title,
            R.string.raffle_step_04_title,
            R.string.raffle_step_05_title};

    public final int[] animationIds = new int[]{
            R.raw.anim_raffle_intro_step_01,
            R.raw.anim_raffle_intro_step_02,
            R.raw.anim_raffle_intro_step_03,
            R.raw.anim_raffle_intro_step_04,
            R.raw.anim_raffle_intro_step_05};

    public SparseArray<View> pageViews;
    public Button gotItButton;
    /**
     * Has to be set before the pager creates pages, since instantiateItem reads it without a null
     * check.
     */
    public ArrayList<Content> contents;

    public RaffleIntroAdapter() {
        if (pageViews == null) {
            pageViews = new SparseArray<>();
        }
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own root view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LOG.log(Logger.LogLevel.I, "destroyItem() position: " + position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LOG.log(Logger.LogLevel.I, "instantiateItem() position: " + position);
        ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(container.getContext())
                                                         .inflate(R.layout.layout_tour_page, container, false);

        TextView titleTextView = itemLayout.findViewById(R.id.textViewTitle);
        titleTextView.setText(titleIds[position]);
        LottieAnimationView lottieAnimationView = itemLayout.findViewById(R.id.lottieAnimation);
        lottieAnimationView.setAnimation(animationIds[position]);
        TextView descTextView = itemLayout.findViewById(R.id.textViewDescription);
        descTextView.setText(contents.get(position).getContent());
        descTextView.setMovementMethod(new ScrollingMovementMethod());
        // Points to the button of whichever page was inflated most recently, not necessarily the
        // last page.
        gotItButton = itemLayout.findViewById(R.id.buttonGotIt);

        // With 5 pages only position 4 shows the button; INVISIBLE keeps its space on the other
        // pages so their layouts match.
        if (position == this.getCount() - 1) {
            gotItButton.setVisibility(View.VISIBLE);
        } else {
            gotItButton.setVisibility(View.INVISIBLE);
        }

        // store view in sparse array for later
        pageViews.append(position, itemLayout);
        container.addView(itemLayout);

        // When the first page is stored, page 0's animation starts, which covers the initial
        // display.
        if (pageViews.size() == 1) {
            playPageAnimation(0);
        }

        return itemLayout;
    }

    public void playPageAnimation(int position) {
        LOG.log(Logger.LogLevel.I, "setPageSelected() position: " + position);
        // Does nothing for a position whose page has not been created yet.
        if (pageViews != null && pageViews.get(position) != null) {
            LottieAnimationView lottieAnimationView = pageViews.get(position).findViewById(R.id.lottieAnimation);
            lottieAnimationView.playAnimation();
        }
    }
}
