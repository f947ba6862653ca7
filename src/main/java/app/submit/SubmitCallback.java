package app.submit;

import app.location.RedeemManager;

/**
 * The submit callback receives the result of the reward submit request
 */
public class SubmitCallback implements RedeemManager.ShareRedeemCallback {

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
