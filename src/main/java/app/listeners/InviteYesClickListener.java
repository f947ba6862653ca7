package app.listeners;

import android.view.View;

import app.conversations.callback.ConversationRequester;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendsActivity;

/**
 * Yes button of the invite-friend dialog: invites the friend picked in FriendsAdapter to the
 * user's team. The answer comes back through FriendsActivity.onLoading / onUpdateError.
 */
public class InviteYesClickListener extends ThrottledClickListener {

    private final FriendsActivity activity;

    public InviteYesClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "yesButton.onSingleClick()");
        activity.thirdDialog.dismiss();
        activity.logger.log(Logger.LogLevel.I, "inviteToTeam()");
        if (activity.secondConversation != null) {
            activity.showProgressDialog(-1);
            ConversationRequester requester = activity.getRequestCanceller().requester;
            if (requester != null) {
                requester.setLastRead(activity.secondConversation.getUserId(), activity.teamId);
            }
        }
    }
}
