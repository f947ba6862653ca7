/*
 * Feeds a ViewPager three intro pages, each built from one layout with a title, Lottie animation
 * and scrollable message taken from the same index of three parallel resource arrays. Inflated
 * pages are cached by position so setPageSelected can later find a page and start its animation.
 */
package app.adapters;

import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;

import app.util.Logger;

public class DabIntroAdapter extends PagerAdapter {

  public final Logger logger = new Logger("DABIntroAdapter", false);
  /**
   * Read by pager position, so each of the three arrays needs at least as many entries as getCount
   * reports, or instantiateItem throws ArrayIndexOutOfBoundsException.
   */
  public int[] titleIds = {
          R.string.dab_intro_title_01,
          R.string.dab_intro_title_02,
          R.string.dab_intro_title_03,
  };
  public int[] animationIds = {
          R.raw.anim_dab_intro_step_01,
          R.raw.anim_dab_intro_step_02,
          R.raw.anim_dab_intro_step_03,
  };
  public int[] messageIds = {
          R.string.dab_intro_message_01,
          R.string.dab_intro_message_02,
          R.string.dab_intro_message_03,
  };
  /**
   * destroyItem only detaches a view from the container, so a destroyed page's entry stays here
   * until that position is inflated again.
   */
  public SparseArray<View> pageViews;


  public DabIntroAdapter() {
    if (pageViews == null) {
      pageViews = new SparseArray<>();
    }
  }

  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    logger.log(Logger.LogLevel.I, "instantiateItem() position: " + position);

    // Not attached on inflate; the page is added to the container below, after it is cached.
    ViewGroup page = (ViewGroup)LayoutInflater.from(container.getContext())
            .inflate(R.layout.layout_tour_page, container, false);

    TextView textviewTitle = page.findViewById(R.id.textViewTitle);
    textviewTitle.setText(titleIds[position]);

    LottieAnimationView lottieAnimation = page.findViewById(R.id.lottieAnimation);
    lottieAnimation.setAnimation(animationIds[position]);

    TextView textViewDescription = page.findViewById(R.id.textViewDescription);
    textViewDescription.setText(messageIds[position]);
    textViewDescription.setMovementMethod(new ScrollingMovementMethod());

    // When the position is already stored, append replaces the older page with this one.
    pageViews.append(position, page);
    container.addView(page);

    // If this is the first page instantiated, select it right away.
    if(pageViews.size() == 1) {
      // This plays only if the single cached page is position 0; otherwise setPageSelected finds
      // no view and returns.
      setPageSelected(0);
    }

    return page;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // instantiateItem returns the page view itself as its key, so identity comparison matches it.
    return view == object;
  }

  @Override
  public int getCount() {
    return 3;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    logger.log(Logger.LogLevel.I, "destroyItem() position: " + position);
    container.removeView((View) object);
  }

  public void setPageSelected(int position) {
    logger.log(Logger.LogLevel.I, "setPageSelected() position: " + position);

    // don't do anything if we don't yet have our views loaded
    if(pageViews == null) return;
    if(pageViews.get(position) == null) return;

    LottieAnimationView lottieAnimation = pageViews.get(position).findViewById(R.id.lottieAnimation);
    lottieAnimation.playAnimation();
  }
}
