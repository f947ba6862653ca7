/*
 * Supplies five swipeable wizard pages to a ViewPager. Each page gets its message and Lottie
 * animation by position from two parallel resource arrays. When SessionManager.userRaffle is set
 * at construction, the first page's message and animation are swapped for raffle variants.
 * Inflated pages are stored by position so setPageSelected can start a page's animation later, and
 * the first page inflated starts page 0.
 */
package app.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;

public class BigWizardAdapter extends PagerAdapter {
    private final Logger log = new Logger("BigWizardAdapter", false);
    private SparseArray<View> pageViews;
    /**
     * The array initializers run for each instance, so the raffle substitution in the constructor
     * changes only this adapter's copy.
     */
    private int[] titleIds = {R.string.big_wizard_step_04_message, R.string.big_wizard_step_05_message,
            R.string.big_wizard_step_06_message, R.string.big_wizard_step_07_message,
            R.string.big_wizard_step_08_message};
    private int[] animationIds = {R.raw.anim_big_wizard_step_4, R.raw.anim_big_wizard_step_5,
            R.raw.anim_big_wizard_step_6, R.raw.anim_big_wizard_step_7,
            R.raw.anim_big_wizard_step_8};

    public BigWizardAdapter() {
        if (pageViews == null)
            pageViews = new SparseArray<>();
          // The flag is read once here; changing it later has no effect on an adapter that already
          // exists.
          if(SessionManager.userRaffle) {
              titleIds[0] = R.string.big_wizard_step_04_message_raffle;
              animationIds[0] = R.raw.anim_big_wizard_raffle_step_4;
          }
    }


    @Override
    public int getCount() {
        // Must match the five entries in titleIds and animationIds.
        return 5;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        log.log(Logger.LogLevel.I, "destroyItem() position: " + position);
        container.removeView(((View) object));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        log.log(Logger.LogLevel.I, "instantiateItem() position: " + position);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(container.getContext()).
                inflate(R.layout.fragment_big_wizard_swipe_step_page, container, false);
        ((LottieAnimationView) viewGroup.findViewById(R.id.lottieAnimation)).setAnimation(animationIds[position]);
        ((TextView) viewGroup.findViewById(R.id.textViewDescription)).setText(titleIds[position]);
        pageViews.append(position, viewGroup);
        container.addView(viewGroup);
        // True only after the first inflation, so page 0 plays without a selection callback.
        if (pageViews.size() == 1)
            setPageSelected(0);
        return viewGroup;
    }

    public void setPageSelected(int position) {
        log.log(Logger.LogLevel.I, "setPageSelected() position: " + position);
        // Does nothing for a position that has not been inflated yet.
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
