/*
 * Closes the survey when the negative button is pressed.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.cyrenix.consumer.ActionSurveyActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class SurveyNegativeListener extends ThrottledClickListener {
    public final ActionSurveyActivity activity;

    public SurveyNegativeListener(final ActionSurveyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "NegativeButton.onSingleClick()");
        // The result is set before finish, so the caller receives RESULT_CANCELED. Android
        // delivers the result when the activity finishes, so setting it afterwards would not reach
        // the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
