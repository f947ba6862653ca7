/*
 * Handles the yes button of the remove-friend dialog and closes that dialog. When selectedPosition
 * is valid for the adapter's item count, it shows a progress dialog. It asks the presenter's
 * requester to load the conversation for firstConversation's user id and full name. It also
 * attaches a FriendRemovedCallback to the adapter's Realm results.
 */
package app.listeners;

import android.view.View;

import app.conversations.callback.ConversationPresenter;
import app.conversations.callback.ConversationRequester;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendsActivity;
import com.cyrenix.network.models.Conversation;
import com.cyrenix.utils.BTUtils;

import io.realm.RealmResults;

public class FriendRemoveYesClickListener extends ThrottledClickListener {

    private final FriendsActivity activity;

    public FriendRemoveYesClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "yesButton.onSingleClick()");
        activity.firstDialog.dismiss();
        activity.logger.log(Logger.LogLevel.I, "removeFriend()");
        if (BTUtils.isValidPosition(activity.adapter.getItemCount(), activity.selectedPosition)) {
            activity.showProgressDialog(-1);
            ConversationPresenter presenter = activity.getRequestCanceller();
            long userId = activity.firstConversation.getUserId();
            String fullName = activity.firstConversation.getFullName();
            ConversationRequester requester = presenter.requester;
            // The requester may be absent; the change listener below is still attached in that
            // case.
            if (requester != null) {
                requester.loadConversation(userId, fullName);
            }
            ((RealmResults<Conversation>) activity.adapter.getData()).addChangeListener(new FriendRemovedCallback(activity));
        }
    }
}
