package app.submit;

import app.core.AppConstants;
import app.location.RedeemManager;

/**
 * Use this loader to send a reward title to the server
 */
public class RewardSubmitterImpl implements RewardSubmitter, AppConstants {

    public RewardSubmitPresenter presenter;

    public RewardSubmitterImpl(RewardSubmitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void submit(String title) {
        // SubmitCallback keeps this submitter and the title so the same submit can be resent after
        // a token refresh.
        RedeemManager.shareRedeem(title, new SubmitCallback(this, title));

    }
}
