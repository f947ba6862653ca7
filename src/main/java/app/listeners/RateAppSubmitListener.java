/*
 * Throttled click handler that submits rate-app feedback. It logs the submit, shows a progress
 * dialog, and forwards the prompt text, trimmed of surrounding whitespace, through the request
 * canceller's forwarder.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.RateAppActivity;

import app.util.ThrottledClickListener;

public class RateAppSubmitListener extends ThrottledClickListener {

    public final RateAppActivity activity;

    public RateAppSubmitListener(RateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        RateAppActivity.logFeedbackSubmit(activity);
        RateAppActivity activity = this.activity;
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().forwarder.forwardMessage(
                activity.promptInput.getText().toString().trim());
    }
}
