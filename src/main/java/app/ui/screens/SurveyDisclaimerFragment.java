/*
 * Shows the sponsored survey disclaimer screen, with clickable links in its message and three
 * buttons whose listeners each receive this fragment. showGoBack must be set before the first
 * inflation: it controls whether the continue and go-back buttons are visible and which state
 * event onResume logs.
 */
package app.ui.screens;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseFragment;
import app.location.EventsManager;
import com.cyrenix.consumer.R;

public class SurveyDisclaimerFragment extends BaseFragment {
    public interface DisclaimerListener {
        void onDismiss();
    }

    /**
     * This is read when the view is first built and on every resume. Changing it after inflation
     * changes the logged event but not the buttons.
     */
    public boolean showGoBack;
    public DisclaimerListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sponsored_surveys_disclaimer, container, false);

            // Initialize view
            logger.info("initialize()");
            Button continueButton = rootView.findViewById(R.id.gotItButton);
            TextView mMessageText = ((TextView) rootView.findViewById(R.id.messageText));
            // LinkMovementMethod makes the links inside the message text respond to taps.
            mMessageText.setMovementMethod(LinkMovementMethod.getInstance());

            // Set up a listener to handle buttons
            rootView.findViewById(R.id.imageViewBack).setOnClickListener(new SponsoredSurveysClickListener2(this));
            continueButton.setOnClickListener(new SurveyContinueClickListener(this));
            rootView.findViewById(R.id.goBackButton).setOnClickListener(new SurveyDismissClickListener(this));

            // Set visibility
            continueButton.setVisibility(showGoBack ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.goBackButton).setVisibility(showGoBack ? View.VISIBLE : View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every onResume, not just once per screen.
        if(showGoBack) {
            EventsManager.logState("s_survey_disc_view");
        } else {
            EventsManager.logState("s_survey_info_view");
        }
    }

    /**
     * There is no presenter for this screen, so null is returned.
     */
    @Override
    public Object getViewModel() {
        return null;
    }
}
