/*
 * Shows the five-page swipe tour of the onboarding wizard, with a row of five page indicators, a
 * next button and a skip button. currentPage is the shared state: the pager's scroll callback sets
 * it, the indicators highlight it, and both buttons turn it into a wizard step number by adding 4,
 * so pages 0 to 4 are steps 4 to 8. Button actions go through the listener, which must be the
 * wizard activity's TourListener. Each page view is logged as a wizard step event.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyrenix.consumer.BIGWizardActivity;
import com.cyrenix.consumer.BIGWizardActivity.TourListener;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import app.adapters.BigWizardAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.WizardHelper;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class TourFragment extends BaseFragment {

    /**
     * Index of the page in view, from 0 to 4. onPageScrolled writes it; the buttons, the
     * indicators and onResume read it.
     */
    public int currentPage = 0;
    public LinearLayout pageIndicatorLayout;
    /**
     * The buttons cast this to BIGWizardActivity.TourListener. When it is null, skip does nothing
     * and next only pages forward.
     */
    public TourActions listener;

    public TourFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.log(LogLevel.I, "onCreateView()");
        // The view is built once and then reused, so listeners and indicators are not added again
        // when the view is requested a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_tour_swipe_step, container, false);

            pageIndicatorLayout = rootView.findViewById(R.id.pageIndicatorView);
            // Posted so that the row has been measured and getWidth returns its real width rather
            // than 0.
            pageIndicatorLayout.post(new Runnable() {
                @Override
                public void run() {
                    logger.log(LogLevel.I, "createPageIndicator()");

                    // Each indicator gets a fifth of the row minus a small margin; for example, a
                    // 500 px row with a 10 px margin gives 90 px per indicator.
                    int width = (pageIndicatorLayout.getWidth() / 5) - getDimen(R.dimen.margin_small);

                    // The count of 5 matches the last page index 4 checked by the next button and
                    // the five cases in logStepView.
                    for (int i = 0; i < 5; i++) {
                        View pageIndicator = inflater.inflate(R.layout.element_indicator_view, pageIndicatorLayout, false);
                        pageIndicator.getLayoutParams().width = width;
                        pageIndicatorLayout.addView(pageIndicator);
                    }
                    // Highlights the current page at once, since no scroll may have happened yet.
                    updatePageIndicators(TourFragment.this);
                }
            });

            ImageView buttonNextStep = rootView.findViewById(R.id.imageviewNextButton);

            final BigWizardAdapter adapter = new BigWizardAdapter();

            final ViewPager viewPager = rootView.findViewById(R.id.introViewPager);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    logger.log(LogLevel.D, "onPageScrolled() position: " + position);
                    // The scroll callback reports the leftmost visible page. While swiping
                    // forward, currentPage stays on the old page until the swipe settles.
                    currentPage = position;
                    updatePageIndicators(TourFragment.this);
                    adapter.setPageSelected(position);
                }

                @Override
                public void onPageSelected(int position) {
                    logger.log(LogLevel.I, "onPageSelected() position: " + position);
                    // Step view events are logged when a page is selected, not on every scroll
                    // frame.
                    logStepView(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    logger.log(LogLevel.D, "onPageScrollStateChanged() state: " + state);
                }
            });

            buttonNextStep.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(LogLevel.I, "imageViewNextButton.onSingleClick() " + currentPage);
                    // Page 4 is the last one; on any other page the step is logged and the pager
                    // moves forward.
                    if (currentPage != 4) {
                        if (listener != null) {
                            BIGWizardActivity.TourListener tourListener = (BIGWizardActivity.TourListener) listener;
                            tourListener.this$0.logger.log(LogLevel.I, "step04_08Fragment.onContinueStepButton() step: " + currentPage);
                            BIGWizardActivity activity = tourListener.this$0;
                            // Tour pages are numbered from wizard step 4, so a tap on page 2 logs
                            // step 6.
                            activity.wizardStep = currentPage + 4;
                            BIGWizardActivity.logWizardContinue(activity);
                        }
                        // This forward move happens even when no listener is set.
                        viewPager.setCurrentItem(currentPage + 1);
                    } else {
                        if (listener != null) {
                            BIGWizardActivity.TourListener tourListener = (BIGWizardActivity.TourListener) listener;
                            tourListener.this$0.logger.log(LogLevel.I, "step04_08Fragment.onFinishTour()");
                            BIGWizardActivity activity = tourListener.this$0;
                            // Finishing records step 8 first. It then goes to step 9 when an
                            // onboarding survey action exists, or otherwise to the completion
                            // step.
                            activity.wizardStep = 8;
                            BIGWizardActivity.logWizardContinue(activity);
                            activity.surveyAction = WizardHelper.getWizardAction("ONBOARDING_SURVEY");
                            if (activity.surveyAction != null) {
                                activity.wizardStep = 9;
                                activity.showFragment("step09Fragment");
                            } else {
                                activity.showStepTenComplete();
                            }
                        }
                    }
                }
            });

            View skipButton = rootView.findViewById(R.id.buttonNegative);
            skipButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(LogLevel.I, "buttonNegative.onSingleClick()");
                    if (listener != null) {
                        BIGWizardActivity.TourListener tourListener = (BIGWizardActivity.TourListener) listener;
                        tourListener.this$0.logger.log(LogLevel.I, "step04_08Fragment.onSkipButtonPressed() currentPage: " + currentPage);
                        BIGWizardActivity activity = tourListener.this$0;
                        // Skipping logs the step of the current page, for example step 5 from page
                        // 1, and leaves the choice between survey and skip to the activity.
                        activity.wizardStep = currentPage + 4;
                        BIGWizardActivity.logWizardSkip(activity);
                        activity.showSurveyOrSkip();
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(LogLevel.I, "onResume() currentPosition: " + currentPage);
        // Logs the view event for the page shown when the fragment resumes.
        logStepView(currentPage);
    }

    /**
     * Maps pages 0 to 4 to the view events of wizard steps 4 to 8; any other position logs
     * nothing.
     */
    public final void logStepView(int position) {
        logger.log(LogLevel.I, "logWizardStepView() position: " + position);
        switch (position) {
            case 0:
                EventsManager.logState("wizard_step4_view");
                break;
            case 1:
                EventsManager.logState("wizard_step5_view");
                break;
            case 2:
                EventsManager.logState("wizard_step6_view");
                break;
            case 3:
                EventsManager.logState("wizard_step7_view");
                break;
            case 4:
                EventsManager.logState("wizard_step8_view");
                break;
        }
    }

    /**
     * Gives the current page's indicator the accent background and every other indicator the
     * disabled one. With no context available, the background is cleared instead of loaded. Before
     * the indicators are added, the loop runs zero times.
     */
    public static void updatePageIndicators(TourFragment fragment) {
        for (int i = 0; i < fragment.pageIndicatorLayout.getChildCount(); i++) {
            View indicator = fragment.pageIndicatorLayout.getChildAt(i);
            int resId = (i == fragment.currentPage) ? R.drawable.round_rect_accent : R.drawable.round_rect_page_indicator_disabled;
            indicator.setBackground((fragment.getContextSafe() == null) ? null : BTUtils.getDrawable2(fragment.getContextSafe(), resId));
            fragment.pageIndicatorLayout.getChildAt(i).requestLayout();
        }
    }

    /**
     * Declares no methods; the buttons cast the listener to the wizard activity's TourListener to
     * reach the activity.
     */
    public interface TourActions {
    }
}
