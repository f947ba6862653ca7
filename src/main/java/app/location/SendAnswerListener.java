package app.location;

import com.cyrenix.network.models.actionssubmit.RewardData;

import app.util.Logger;

/**
 * Passes ActionsManager answer results to the owner's listener. While no listener is set, the
 * result is only logged.
 */
public class SendAnswerListener implements ActionsManager.SendAnswerCallback {

    public final LocationHelper owner;

    public SendAnswerListener(LocationHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onSendAnswerSuccess(RewardData reward) {
        LocationHelper.logger.log(Logger.LogLevel.INFO, "SendLocationAuthorized.onSendAnswerSuccess()");
        if (this.owner.listener != null) {
            this.owner.listener.onSuccess(reward);
        }
    }

    @Override
    public void onSendAnswerError(String error) {
        LocationHelper.logger.log(Logger.LogLevel.INFO, "SendLocationAuthorized.onSendAnswerError() errorCode: " + error);
        if (this.owner.listener != null) {
            this.owner.listener.onFailure(error);
        }
    }
}
