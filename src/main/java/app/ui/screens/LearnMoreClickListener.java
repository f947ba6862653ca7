/*
 * Opens the sponsored surveys disclaimer from the learn-more control on the opt-in screen. It
 * first records that the opt-in prompt was shown and logs an s_survey_learn event.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SponsoredSurveysActivity;

import app.location.EventsManager;
import app.location.PrefManager;

public class LearnMoreClickListener extends ThrottledClickListener {

    public final SponsoredSurveysOptInFragment owner;

    public LearnMoreClickListener(SponsoredSurveysOptInFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        SponsoredSurveysOptInFragment.OptInListener listener = owner.listener;
        // Without a listener, nothing is stored, logged or shown. A listener that is not
        // SponsoredSurveysActivity.OptInListener makes the cast fail.
        if (listener != null) {
            SponsoredSurveysActivity.OptInListener optInListener =
                (SponsoredSurveysActivity.OptInListener) listener;
            PrefManager.put("opt_in_prompt_shown", Boolean.TRUE);
            EventsManager.logEvent("s_survey_learn");
            SponsoredSurveysActivity.showFragmentFromActivity(optInListener.activity, "sponsoredSurveysDisclaimerFragment");
        }
    }
}
