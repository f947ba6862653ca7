/*
 * Opt-in screen for sponsored surveys. The view is inflated once, with the back, learn-more and
 * later buttons wired to listeners that receive this fragment, and a state event is logged each
 * time the screen resumes. Choices are passed on through the optional OptInListener field.
 */
package app.ui.screens;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import app.location.EventsManager;
import com.cyrenix.consumer.R;

import static app.util.Logger.LogLevel.I;

public class SponsoredSurveysOptInFragment extends BaseFragment {

    @Override
    public Object getViewModel() {
        // This screen uses no view model and always returns null.
        return null;
    }

    public interface OptInListener {
        void optIn();

        void later();
    }

    /**
     * Can be null. SurveyLaterClickListener then ignores the tap.
     */
    public OptInListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sponsored_surveys_opt_in, container, false);
            logger.log(I, "initialize()");
            TextView messageTextView = rootView.findViewById(R.id.messageText);
            // Lets any links in the message text respond to taps.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            rootView.findViewById(R.id.imageViewBack).setOnClickListener(new CloseClickListener3(this));
            rootView.findViewById(R.id.learnMoreButton).setOnClickListener(new LearnMoreClickListener(this));
            rootView.findViewById(R.id.doItLaterButton).setOnClickListener(new SurveyLaterClickListener(this));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen logs the view event again.
        EventsManager.logState("s_survey_optin_view");
    }

}
