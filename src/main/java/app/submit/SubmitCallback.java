package app.submit;

import app.location.SurveySaveCallback;

/**
 * The submit callback receives the result of the reward submit request
 */
public class SubmitCallback implements SurveySaveCallback.SubmitListener {

    public final RewardSubmitterImpl submitter;
    /**
     * This holds the submitted title so SubmitRetryCallback can resend it after a token refresh.
     */
    public final String text;

    public SubmitCallback(RewardSubmitterImpl submitter, String text) {
        this.submitter = submitter;
        this.text = text;
    }
}
