/*
 * Forwards a tap on the survey disclaimer's dismiss control to the hosting activity's disclaimer
 * handler, cast from the fragment's listener; with no listener set, the tap is ignored.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SponsoredSurveysActivity.DisclaimerHandler;

public class SurveyDismissClickListener extends ThrottledClickListener {
    public final SurveyDisclaimerFragment fragment;

    public SurveyDismissClickListener(SurveyDisclaimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        if (fragment.listener != null) {
            DisclaimerHandler handler = (DisclaimerHandler) fragment.listener;
            handler.onDismiss();
        }
    }
}
