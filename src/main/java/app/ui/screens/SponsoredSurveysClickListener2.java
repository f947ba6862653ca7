/*
 * Click handler, built on ThrottledClickListener, that calls onDismiss on the disclaimer
 * fragment's listener and does nothing when no listener is set.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class SponsoredSurveysClickListener2 extends ThrottledClickListener {

    public final SurveyDisclaimerFragment activity;

    public SponsoredSurveysClickListener2(SurveyDisclaimerFragment activity){
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {

        if (activity.listener != null) {
            activity.listener.onDismiss();
        }
    }
}
