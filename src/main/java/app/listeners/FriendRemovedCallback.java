package app.listeners;

import com.cyrenix.consumer.FriendsActivity;
import com.cyrenix.network.models.Conversation;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Added to the shown conversations when a friend is removed. On the first change of the list it
 * stops listening and redraws the rows.
 */
public class FriendRemovedCallback implements RealmChangeListener<RealmResults<Conversation>> {

    public final FriendsActivity activity;

    public FriendRemovedCallback(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(RealmResults<Conversation> results) {
        results.removeChangeListener(this);
        activity.adapter.notifyDataSetChanged();
    }
}
