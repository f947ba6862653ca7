/*
 * Runs an intro tour of up to six steps. On resume, if no SeasonIntro has arrived yet, it shows a
 * progress dialog and calls the WizardPresenter's load. showWizard stores the intro, and
 * initialize sets up a ViewPager over its screens, a six-slot page indicator, a next arrow and a
 * close button. Each page change updates currentPosition, which drives the indicator highlight,
 * the per-step analytics event and whether the next arrow is shown. Closing forwards the launch
 * intent's extras to SeasonProgressActivity, when there are any, and then finishes; the back key
 * does nothing.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyrenix.network.models.wizard.SeasonIntro;
import com.cyrenix.network.models.wizard.WizardData;

import app.base.BaseActivity;
import app.wizard.WizardPresenter;
import app.wizard.WizardView;
import app.adapters.BigSeasonsIntroAdapter;
import app.location.EventsManager;
import app.location.PrefManager;

public class BigSeasonIntroActivity extends BaseActivity implements WizardView {
    public int pageIndicatorSize;
    /**
     * Index of the shown page, starting at 0, so the first onResume logs step 1 before the pager
     * reports anything.
     */
    public int currentPosition = 0;

    public Bundle extras;
    public LinearLayout pageIndicatorLayout;
    public SeasonIntro seasonIntro;
    public View.OnClickListener nextClickListener;

    public WizardPresenter presenter;

    @Override
    public WizardPresenter getRequestCanceller() {
        if (presenter == null) {
            presenter = new WizardPresenter(this);
        }
        return presenter;
    }

    //--------------------------------------------------------------------------------
    // region Lifecycle
    //--------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(I, "onCreate()");

        setContentView(R.layout.layout_intro_template);

        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Written on every start, marking that the seasons intro section has been entered.
        PrefManager.put("has_enter_once_section_seasons_intro", Boolean.TRUE);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(I, "onResume() currentPosition: " + currentPosition);
        logBigSeasonsTourStepView();

        // Only showWizard sets seasonIntro, so after a successful load, returning to the screen
        // does not fetch again.
        if (seasonIntro == null) {
            showProgressDialog(-1);
            getRequestCanceller().load();
        }
    }

    /**
     * Left empty so the back key does nothing; the close button is the way out.
     */
    @Override
    public void onBackPressed() { }

    //endregion

    //--------------------------------------------------------------------------------
    // region Intent
    //--------------------------------------------------------------------------------

    private void handleIntent(Intent intent) {
        logger.log(I, "handleIntent()");

        if (intent != null) {
            // Kept for launchSeasonProgressActivity; stays null when the intent is null or carries
            // no extras.
            extras = intent.getExtras();
        }
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Wizard implementation
    //--------------------------------------------------------------------------------

    @Override
    public void showWizard(WizardData wizardData) {
        logger.log(I, "onGetWizardActions() wizardData: " + wizardData);

        hideProgressDialog();

        seasonIntro = wizardData.getSeasonIntro();
        initialize();
    }

    @Override
    public void showError(String errorCode) {
        logger.log(E, "onGetWizardActionsError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region BigSeasonsIntro
    //--------------------------------------------------------------------------------

    private void initialize() {
        logger.log(I, "initialize()");

        // -1 marks the indicators as not built yet, so createPageIndicator adds its views only
        // once.
        pageIndicatorSize = -1;
        pageIndicatorLayout = findViewById(R.id.pageIndicatorView);
        // Posted so it runs after layout, when getWidth returns the measured width instead of 0.
        pageIndicatorLayout.post(this::createPageIndicator);

        // Moves one page past currentPosition with a smooth scroll.
        nextClickListener = v -> ((ViewPager) findViewById(R.id.introViewPager))
                .setCurrentItem(currentPosition + 1, true);

        ImageView nextImageView = findViewById(R.id.imageviewNextButton);

        final BigSeasonsIntroAdapter itemListAdapter = new BigSeasonsIntroAdapter();
        itemListAdapter.screens = seasonIntro.getScreens();

        ViewPager viewPager = findViewById(R.id.introViewPager);
        viewPager.setAdapter(itemListAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                logger.log(I, "onPageSelected() position: " + position);

                currentPosition = position;
                updatePageIndicator();
                logBigSeasonsTourStepView();

                // The last page is count minus 1; with 6 screens, selecting page 5 hides the next
                // arrow and going back to page 4 shows it again.
                if (currentPosition >= itemListAdapter.getCount() - 1) {
                    nextImageView.setVisibility(View.GONE);
                } else {
                    nextImageView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Uses the pager's own current item, not currentPosition, to move one page forward.
        nextImageView.setOnClickListener(view -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        findViewById(R.id.closeImageView).setOnClickListener(view -> launchSeasonProgressActivity());
    }

    public void createPageIndicator() {
        logger.log(I, "createPageIndicator()");

        if (pageIndicatorSize < 0) {
            // Six page indicators share the layout width
            pageIndicatorSize = pageIndicatorLayout.getWidth() / 6;
            pageIndicatorSize = pageIndicatorSize - getConfigValue(R.dimen.margin_small);

            // Always adds six indicators, whatever the number of screens in the adapter.
            for (int i = 0; i < 6; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.element_indicator_view, pageIndicatorLayout, false);
                view.getLayoutParams().width = pageIndicatorSize;
                pageIndicatorLayout.addView(view);
            }
        }
    }

    public void updatePageIndicator() {
        logger.log(I, "updatePageIndicator() - currentPosition: " + currentPosition);

        // Only the child whose index equals currentPosition gets the accent background; all others
        // get the disabled one.
        for (int i = 0; i < pageIndicatorLayout.getChildCount(); i++) {
            pageIndicatorLayout.getChildAt(i).setBackground(getDrawableById(i == currentPosition ?
                    R.drawable.round_rect_accent : R.drawable.round_rect_page_indicator_disabled));
            pageIndicatorLayout.getChildAt(i).requestLayout();
        }
    }

    public final void logBigSeasonsTourStepView() {
        logger.log(I, "logBigSeasonsTourStepView() currentPosition: " + currentPosition);

        // Positions 0 to 5 map to tour steps 1 to 6; any other position logs no event.
        switch (currentPosition) {
            case 0:
                EventsManager.logState("bigseasons_tourstep1_view");
                break;
            case 1:
                EventsManager.logState("bigseasons_tourstep2_view");
                break;
            case 2:
                EventsManager.logState("bigseasons_tourstep3_view");
                break;
            case 3:
                EventsManager.logState("bigseasons_tourstep4_view");
                break;
            case 4:
                EventsManager.logState("bigseasons_tourstep5_view");
                break;
            case 5:
                EventsManager.logState("bigseasons_tourstep6_view");
                break;
        }
    }

    public void launchSeasonProgressActivity() {
        // Without extras SeasonProgressActivity is not started, but finish still runs in both
        // cases.
        if (extras != null) {
            logger.log(I, "launchSeasonProgressActivity()");

            Intent intent = new Intent(this, SeasonProgressActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        }
        finish();
    }

    //endregion
}
