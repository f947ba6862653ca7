/*
 * Runs a paged tour of the rewards feature in a ViewPager, with a row of indicator bars and a next
 * button. initialize wires the adapter, the page-change listener, and the next and close
 * listeners. onWindowFocusChanged builds the indicator bars once the layout has a width, then
 * colours them for currentPosition. onResume logs an analytics state for the current page, onStart
 * writes false to the show_new_rewards_tour preference, and back presses are ignored, so the close
 * view is the exit this class wires.
 */
package com.cyrenix.consumer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapters.WizardRewardsPagerAdapter;
import app.base.BaseActivity;
import app.listeners.WizardNextClickListener;
import app.listeners.WizardRewardsDoneClickListener;
import app.listeners.WizardRewardsPageChangeListener;
import app.location.EventsManager;
import app.location.PrefManager;
import app.util.Logger;

/**
 * Multi page tour of the rewards feature.
 */
public class WizardRewardsActivity extends BaseActivity {
	
    public static int pageCount = 4;
    
    /**
     * Used to keep track of the active page index.
     */
    public int currentPosition = 0;
    
    /**
     * Handles the mechanics required for the page indicator.
     */
    public LinearLayout pageIndicatorLayout;
    /**
     * initialize sets this to -1 to mark that the indicator bars have not been built yet.
     * onWindowFocusChanged then replaces it with the bar width.
     */
    public int indicatorWidth;
    
    public View.OnClickListener closeClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
		setContentView(R.layout.layout_intro_template);
		initialize();
	}

	/**
	 * Initializes the activity.
	 */
	private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        indicatorWidth = -1;
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.pageIndicatorView);
        closeClickListener = new WizardRewardsDoneClickListener(this);
        ImageView nextButton = (ImageView) findViewById(R.id.imageviewNextButton);
        WizardRewardsPagerAdapter adapter = new WizardRewardsPagerAdapter();
        ViewPager viewPager = (ViewPager) findViewById(R.id.introViewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new WizardRewardsPageChangeListener(this, adapter, nextButton));
        nextButton.setOnClickListener(new WizardNextClickListener(this, viewPager));
        findViewById(R.id.closeImageView).setOnClickListener(closeClickListener);
	}

	@Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        logTourView(currentPosition);
    }
	
	@Override
	public void onStart() {
		super.onStart();		
		// Written on every start, not only the first one.
		PrefManager.put("show_new_rewards_tour", Boolean.FALSE);
	}

	/**
	 * Back navigation is disabled.
	 */
	@Override public void onBackPressed() {}

    /* (non-Javadoc)
     * @see android.view.Window.Callback#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logger.log(Logger.LogLevel.I, "createPageIndicator()");
        // Focus can change many times. The sentinel check means the four bars are added only once,
        // while updatePageIndicator below runs on every change.
        if (indicatorWidth < 0) {
    		// The layout has a real width only after it has been laid out, which is why this runs
    		// here and not in initialize. For example, an 800 px wide layout and a margin_small
    		// value of 16 give bars 200 - 16 = 184 px wide.
    		indicatorWidth = (pageIndicatorLayout.getWidth()	/ 4);
    		indicatorWidth -= getConfigValue(R.dimen.margin_small);
    		for (int i = 0; i < 4; i++) {			
    			// Inflated with attachToRoot set to false, so the width can be set on its layout
    			// params before addView attaches it.
    			View view = LayoutInflater.from(this).inflate(R.layout.element_indicator_view, pageIndicatorLayout, false);
    			view.getLayoutParams().width = indicatorWidth;		
    			pageIndicatorLayout.addView(view);
    		}
		}
    	updatePageIndicator();
    }    
    
	public final void logTourView(int position) {
        logger.log(Logger.LogLevel.I, "logTourView() position: " + position);
        // Positions outside 0 to 3 log nothing.
        switch (position) {
	        case 0 :
	            EventsManager.logState("bigrewards_tour1_view");
	            break;
	        case 1 :
	            EventsManager.logState("bigrewards_tour2_view");
	            break;
	        case 2 :
	            EventsManager.logState("bigrewards_tour3_view");
	            break;
	        case 3 :
	            EventsManager.logState("bigrewards_tour4_view");
	            break;
        }
    }

	/**
	 * Configures the screen indicator interface according to the current page of the <ViewPager>.
	 */
	public final void updatePageIndicator() {
	    logger.log(Logger.LogLevel.I, "updatePageIndicator() - currentPosition: " + currentPosition);
		Drawable indicatorBackground;
		// Only the child whose index equals currentPosition gets the accent drawable. If
		// currentPosition is outside the child range, every bar shows the disabled look, and
		// before the bars are built the loop does nothing.
		for (int i = 0; i < pageIndicatorLayout.getChildCount(); i++) {
			indicatorBackground = getDrawableById(i == currentPosition
					? R.drawable.round_rect_accent : R.drawable.round_rect_page_indicator_disabled);
			pageIndicatorLayout.getChildAt(i).setBackground(indicatorBackground);
			pageIndicatorLayout.getChildAt(i).requestLayout();
		}
	}

    /* (non-Javadoc)
     * @see app.base.BaseActivity#getRequestCanceller()
     */
    @Override
    public Object getRequestCanceller() {
        return null;
    }
}
