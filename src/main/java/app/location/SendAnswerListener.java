/*
 * Relays the result of an ActionsManager submit to the owning LocationHelper's listener, logging
 * each outcome first. If the helper has no listener, the reward or error is only logged.
 */
package app.location;

import com.cyrenix.network.models.actionssubmit.RewardData;

import app.util.Logger;

public class SendAnswerListener implements ActionsManager.SubmitCallback {

    public final LocationHelper owner;

    public SendAnswerListener(LocationHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onReward(RewardData reward) {
        LocationHelper.logger.log(Logger.LogLevel.I, "SendLocationAuthorized.onSendAnswerSuccess()");
        // The listener is read when the result arrives, so one set or cleared after the submit
        // started still decides what happens.
        if (this.owner.listener != null) {
            this.owner.listener.onReward(reward);
        }
    }

    @Override
    public void onError(String error) {
        LocationHelper.logger.log(Logger.LogLevel.I, "SendLocationAuthorized.onSendAnswerError() errorCode: " + error);
        if (this.owner.listener != null) {
            this.owner.listener.onError(error);
        }
    }
}
