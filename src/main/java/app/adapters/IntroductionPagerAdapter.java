/*
 * Three-page onboarding pager: each page pairs a text resource with a Lottie animation, both
 * picked by position from two parallel arrays, and built pages are kept in views by position. The
 * first page stored starts a one-time fade-and-slide entrance through setPageSelected(0). Later
 * setPageSelected calls only replay that page's Lottie animation. context is captured from the
 * first container and reused for inflating and for page titles.
 */
package app.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.listeners.IntroductionListener;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.IntroductionActivity;
import com.cyrenix.consumer.R;

public class IntroductionPagerAdapter extends PagerAdapter {

    public final Logger logger = new Logger("IntroductionPagerAdapter", false);

    /**
     * Both arrays are indexed directly by position, so they must stay the same length and cover
     * every position getCount returns.
     */
    public int[] titleResIds = {R.string.introduction_text_1, R.string.introduction_text_2, R.string.introduction_text_3};
    public int[] animationResIds = {R.raw.anim_onboarding_1, R.raw.anim_onboarding_2, R.raw.anim_onboarding_3};

    public IntroListener listener;
    public int animDuration;
    public SparseArray<View> views;
    public Context context = null;
    /**
     * Set after the first entrance animation, so the fade and slide play once for the whole pager
     * rather than on every page.
     */
    public boolean animationStarted;

    public IntroductionPagerAdapter(int duration, IntroListener listener) {

        if(views == null)
            views = new SparseArray<>();

        animDuration = duration;
        animationStarted = false;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int tutorialPages = IntroductionActivity.TUTORIAL_PAGES;
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // context is set only in instantiateItem, so a title is available only after some page has
        // been built.
        return context.getString(titleResIds[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        logger.log(Logger.LogLevel.I, "instantiateItem() position: " + position);

        if (context == null) {
            context = container.getContext();
        }

        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_introduction_page, container, false);

        TextView introText = (TextView) view.findViewById(R.id.introText);

        introText.setText(titleResIds[position]);
        introText.setSingleLine(false);
        LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.animationView);

        animationView.setAnimation(animationResIds[position]);

        // Views stay in this array after destroyItem, so setPageSelected can still find a page
        // that has left the container.
        views.append(position, view);
        container.addView(view);

        // the first page starts its intro animation right away
        if (views.size() == 1) {

            // The text starts 100 px low and setPageSelected slides it up by 100, ending at its
            // laid-out place. The animation view gets the same offset inside setPageSelected.
            introText.setTranslationY(100);

            setPageSelected(0);

            // On each layout pass, the activity's shared background view is moved to the helper's
            // top. The listener must be an IntroductionListener, whose activity field supplies
            // that view.
            view.findViewById(R.id.introBackgroundPositionHelper).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ((IntroductionListener) listener).activity.findViewById(R.id.introAnimBackground).setY(top);
                }
            });
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        logger.log(Logger.LogLevel.I, "destroyItem() position: " + position);
        container.removeView((View) object);
    }

    public void setPageSelected(final int position) {
        logger.log(Logger.LogLevel.I, "setPageSelected() position: " + position);
        // A position with no stored view is ignored, so selecting a page before it is built does
        // nothing.
        if (views != null && views.get(position) != null) {
            if (!animationStarted) {
                views.get(position).findViewById(R.id.animationView).setTranslationY(100);

                View animationTarget = views.get(position).findViewById(R.id.animationView);
                AlphaAnimation animationFadeIn = new AlphaAnimation(0f, 1f);
                animationFadeIn.setDuration(animDuration);
                animationTarget.startAnimation(animationFadeIn);
                views.get(position).findViewById(R.id.animationView).animate().translationYBy(-100).setDuration(animDuration);

                View textTarget = views.get(position).findViewById(R.id.introText);
                AlphaAnimation textFadeIn = new AlphaAnimation(0f, 1f);
                textFadeIn.setDuration(animDuration);
                textTarget.startAnimation(textFadeIn);
                views.get(position).findViewById(R.id.introText).animate().translationYBy(-100).setDuration(animDuration);

                animationStarted = true;
            }

            LottieAnimationView animationView = (LottieAnimationView) views.get(position).findViewById(R.id.animationView);
            // Playback runs on every selection, whereas the entrance above runs only once.
            animationView.playAnimation();
        }
    }

    public interface IntroListener {}
}
