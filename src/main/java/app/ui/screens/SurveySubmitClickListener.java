/*
 * Submits survey feedback on a throttled tap by reading the adapter's selected value and the
 * trimmed text from the other-answer field and passing both to the screen's listener; nothing
 * happens when no listener is set.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class SurveySubmitClickListener extends ThrottledClickListener {

    public final SurveyFeedbackFragment screen;

    public SurveySubmitClickListener(SurveyFeedbackFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onSingleClick(View v) {
        screen.logger.log(Logger.LogLevel.I, "buttonSubmit.onSingleClick()");
        if (screen.listener != null) {
            String feedbackId = screen.adapter.getSelectedValue();
            String feedback = screen.otherEditText.getText().toString().trim();
            screen.listener.onSubmitButtonPressed(feedbackId, feedback);
        }
    }
}
