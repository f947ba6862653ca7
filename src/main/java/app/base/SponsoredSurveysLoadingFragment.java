/*
 * A loading screen shown while sponsored surveys are fetched. onCreateView inflates the layout
 * once, shows a first loading text and starts a LoadingTextRotator that changes the banner text
 * every rotateIntervalMs through a handler. The back image and the cancel text both go through
 * handleBackPressed to the optional backListener. onDestroy removes the rotator from the handler.
 */
package app.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AppConstants;
import app.location.EventsManager;
import app.util.Logger;

import com.cyrenix.consumer.R;

/**
 * Show loading animation Fragment while fetching sponsored surveys.
 */

public class SponsoredSurveysLoadingFragment extends BaseFragment implements AppConstants {

    /**
     * Static so that LoadingTextRotator and the static handleBackPressed can log without an
     * instance.
     */
    public static final Logger logger2 = new Logger("[BTLoadingSponsoredSurvey] ", false);

    /**
     * Optional. When it is null, back and cancel clicks only write a log line.
     */
    public BackListener backListener;

    public Runnable rotateRunnable;
    public Handler handler;
    public String[] loadingTexts;
    public TextView bannerText;

    public TextView cancelText;
    /**
     * The second text appears 5 s after the view is created, and after that the text changes every
     * 5 s.
     */
    public int rotateIntervalMs = 5000;
    /**
     * Only picks the first text shown. The rotator starts at index 1 on its own, whatever this
     * value is.
     */
    public int initialTextIndex = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The view, texts and rotator are built only once, so a recreated view does not start a
        // second rotation chain.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.element_loading_searching_surveys, container,
                    false);

            loadingTexts = getResources().getStringArray(R.array.sponsored_surveys_loading_screen_text);
            bannerText = rootView.findViewById(R.id.sponsoredSurveysTextForAnimation);

            cancelText = rootView.findViewById(R.id.cancelText);

            // Bound to the calling thread's looper. Since onCreateView runs on the main thread,
            // the rotator updates bannerText there.
            handler = new Handler();
            bannerText.setText(loadingTexts[initialTextIndex]);

            rotateRunnable = new LoadingTextRotator(this);
            handler.postDelayed(rotateRunnable, rotateIntervalMs);

            rootView.findViewById(R.id.imageViewBack).setOnClickListener(
                    new BackClickListener(this));

            cancelText.setOnClickListener(new CancelClickListener(this));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        logger2.log(Logger.LogLevel.I, "onDestroy");
        // Requires onCreateView to have run, since handler is created there. The rotator is
        // removed before super.onDestroy.
        handler.removeCallbacks(rotateRunnable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        logger2.log(Logger.LogLevel.I, "onResume()");

        EventsManager.logState("s_survey_loading_view");
    }

    @Override
    public Object getViewModel() {
        // There is no presenter, so BaseFragment.onDestroy has nothing to detach.
        return null;
    }

    public static void handleBackPressed(SponsoredSurveysLoadingFragment fragment) {
        logger2.log(Logger.LogLevel.I, "onBackButtonPressed()");

        if (fragment.backListener != null) {
            fragment.backListener.onBackPressed();
        }
    }

    public interface BackListener {
        void onBackPressed();
    }
}
