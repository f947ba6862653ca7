/*
 * Shows the list of sponsored surveys with a one-minute countdown bar, and hands survey choices
 * and time-outs to the host's InventoryListener. onCreateView builds the view only once, starts
 * the timer and binds the adapter to the surveys list; the adapter calls back into selectSurvey.
 * The timer counts progress down from 100 and calls onTimeOut when it finishes. onPause cancels
 * the timer and sets refreshOnResume, so the next onResume also calls onTimeOut. The listener must
 * be an InventoryListener, since every use of it casts it.
 */
package app.ui.screens;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SponsoredSurveysAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SponsoredSurveysActivity;
import com.cyrenix.network.models.SponsoredSurvey;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

/**
 * Fragment to display the list of selectable surveys.
 */
public class SponsoredSurveysFragment2 extends BaseFragment implements SponsoredSurveysAdapter.SurveyAdapterListener {

    /**
     * Listener plug-in for interfacing with host or component.
     */
    public interface Listener {
        void onTimeOut();
    }

    public ProgressBar timeProgressBar;

    public CountDownTimer progressTimer;

    /**
     * Percent left on the bar, starting at 100. Each timer tick subtracts 1, and onFinish forces
     * it to 0.
     */
    public int progress;

    /**
     * Cleared only when the view is first built and set by every onPause. While it is true,
     * onResume reports a time-out.
     */
    public boolean refreshOnResume;

    /**
     * Handed to the adapter when the view is first built.
     */
    public ArrayList<SponsoredSurvey> surveys;

    public SponsoredSurveysAdapter surveysAdapter;

    public Listener listener;

    public final void initTimerBar() {
        logger.info("initTimerBar() progress: " + timeProgressBar.getProgress());
        progress = 100;
        timeProgressBar.setProgress(progress);
        logger.debug("progress: " + timeProgressBar.getProgress());

        // 60,000 ms at a 600 ms interval gives about 100 ticks, so progress falls by 1 per tick
        // from 100 toward 0. onFinish sets 0 however many ticks actually ran.
        progressTimer = new CountDownTimer(60 * 1000, 600) {
            @Override
            public void onTick(long millisUntilFinished) {
                progress -= 1;
                timeProgressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                logger.debug("CountDownTimer.onFinish()");
                progress = 0;
                timeProgressBar.setProgress(progress);
                // Reports the time-out only when isActive is false, the fragment is still added
                // and a listener exists.
                if (!isActive && isAdded() && listener != null) {
                    ((SponsoredSurveysActivity.InventoryListener) listener).onTimeOut();
                }
            }
        }.start();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so later calls reuse the existing views and adapter. The timer
        // is not restarted here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sponsored_surveys_inventory, container, false);

            logger.info("initialize()");
            refreshOnResume = false;

            timeProgressBar = (ProgressBar) rootView.findViewById(R.id.timeProgressBar);
            initTimerBar();

            rootView.findViewById(R.id.imageViewInfo).setOnClickListener(
                new InfoClickListener(this));

            surveysAdapter = new SponsoredSurveysAdapter(this);
            surveysAdapter.setSurveys(surveys);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContextSafe());

            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.surveysRecyclerView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(surveysAdapter);
        }

        return rootView;
    }

    /**
     * Called to handle the selected survey for the given index.
     * @param index index of the selected survey
     */
    public void selectSurvey(int index) {
        logger.info("onSurveySelected() index: " + index);

        // Does nothing without a listener. The listener must be an InventoryListener, and activity
        // is its activity.
        if (listener != null) {
            SponsoredSurveysActivity.InventoryListener inventoryListener =
                (SponsoredSurveysActivity.InventoryListener) listener;
            inventoryListener.activity.logger
                .info("onSurveySelected() index: " + index);

            SponsoredSurveysActivity activity = inventoryListener.activity;
            activity.selectedSurveyIndex = index;
            // An out-of-range index still becomes selectedSurveyIndex. The selected survey and its
            // mid, panel id and marketplace name then keep their previous values.
            if (BTUtils.isIndexInRange(activity.surveys, index)) {
                activity.selectedSurvey = activity.surveys.get(activity.selectedSurveyIndex);
                activity.mid = activity.selectedSurvey.getMid();
                activity.panelId = activity.selectedSurvey.getPanelId();
                activity.marketplaceName = activity.selectedSurvey.getMarketplaceName();
            }

            // The header update, the selection log and the switch to the web view fragment run
            // even when the index was out of range.
            activity.updateHeaderBar(activity.getSelectedSurvey());
            SponsoredSurveysActivity.logSurveySelect(activity);
            activity.showFragment("sponsoredSurveysWebViewFragment");
        }
    }

    @Override
    public Object getViewModel() {
        // No view model backs this fragment.
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();

        logger.info("onPause()");
        if (progressTimer != null) {
            logger.debug("progressTimer.cancel()");
            progressTimer.cancel();
        }

        // Any pause, even one without a timer, makes the next onResume report a time-out. The
        // cancelled timer is never restarted.
        refreshOnResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.info("onResume() refreshOnResume: " + refreshOnResume);
        EventsManager.logState("s_survey_available_view");

        // Uses the same conditions as the timer's onFinish, plus the flag set by onPause.
        if (refreshOnResume && isAdded()
            && !isActive && listener != null) {
            logger.debug("call onTimeOut");
            ((SponsoredSurveysActivity.InventoryListener) listener).onTimeOut();
        }
    }
}
