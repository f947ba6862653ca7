/*
 * Supplies the six pages of a swipeable intro to a ViewPager. Each page is inflated from one
 * tour-page layout and filled with a title and a Lottie animation, taken by position from two
 * parallel resource arrays. Its description text comes from the caller-set screens list. Each
 * inflated page is stored by position so setPageSelected can find it later and start its
 * animation, and the first page inflated also starts page 0 playing. Callers must assign screens
 * before the pager inflates pages, with an entry for every position that gets inflated.
 */
package app.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.wizard.SeasonIntroScreen;

import java.util.ArrayList;

public class BigSeasonsIntroAdapter extends PagerAdapter {
    private final Logger log = new Logger("BigSeasonsIntroAdapter", false);
    /**
     * Keyed by pager position. append replaces the entry when a position is inflated again, and
     * destroyItem never removes entries.
     */
    private SparseArray<View> pageViews;
    /**
     * Reassigned on every inflation, so it points at the button of the page inflated most
     * recently, which is not always the last page.
     */
    public Button gotItButton;
    /**
     * Indexed by pager position together with animationIds. Both hold six entries to match
     * getCount.
     */
    private int[] titleIds = {R.string.big_seasons_step_01_title, R.string.big_seasons_step_02_title,
            R.string.big_seasons_step_03_title, R.string.big_seasons_step_04_title,
            R.string.big_seasons_step_05_title, R.string.big_seasons_step_06_title};
    private int[] animationIds = {R.raw.anim_big_intro_step_01, R.raw.anim_big_intro_step_02, R.raw.anim_big_intro_step_03,
            R.raw.anim_big_intro_step_04, R.raw.anim_big_intro_step_05, R.raw.anim_big_intro_step_06};

    public ArrayList<SeasonIntroScreen> screens;

    public BigSeasonsIntroAdapter() {
        if (pageViews == null)
            pageViews = new SparseArray<>();
    }


    @Override
    public int getCount() {
        // Fixed page count. It must not exceed the lengths of titleIds and animationIds or the
        // size of screens.
        return 6;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        log.log(Logger.LogLevel.I, "destroyItem() position: " + position);
        // Only detaches the view; its pageViews entry stays.
        container.removeView(((View) object));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        log.log(Logger.LogLevel.I, "instantiateItem() position: " + position);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(container.getContext()).
                inflate(R.layout.layout_tour_page, container, false);
        ((TextView) viewGroup.findViewById(R.id.textViewTitle)).setText(titleIds[position]);
        ((LottieAnimationView) viewGroup.findViewById(R.id.lottieAnimation)).setAnimation(animationIds[position]);
        ((TextView) viewGroup.findViewById(R.id.textViewDescription)).setText(screens.get(position).getContent());
        gotItButton = (Button) viewGroup.findViewById(R.id.buttonGotIt);
        // Only the last page, index 5, shows the button. INVISIBLE rather than GONE keeps its
        // space, so the layout is the same on every page.
        if(position == 5)
            gotItButton.setVisibility(View.VISIBLE);
        else gotItButton.setVisibility(View.INVISIBLE);
        pageViews.append(position, viewGroup);
        container.addView(viewGroup);
        // The size is 1 only right after the first page is inflated, so page 0 starts its
        // animation without waiting for a selection callback.
        if (pageViews.size() == 1)
            setPageSelected(0);
        return viewGroup;
    }

    public void setPageSelected(int position) {
        log.log(Logger.LogLevel.I, "setPageSelected() position: " + position);
        // Positions not yet inflated are skipped silently.
        if (pageViews != null && pageViews.get(position) != null) {
            LottieAnimationView lottieView = pageViews.get(position).findViewById(R.id.lottieAnimation);
            lottieView.playAnimation();
        }
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }
}
