/*
 * Routes a tap on the survey's back control to the activity's onBackPressed, so any back handling
 * the activity overrides also applies to this button.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionSurveyActivity;

import app.util.ThrottledClickListener;

public class SurveyBackListener extends ThrottledClickListener {
    public final ActionSurveyActivity activity;

    public SurveyBackListener(final ActionSurveyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
