/*
 * Sends a friend request when a user's search result row is clicked. It passes the holder's
 * adapter and the user's id to FriendSearchAdapter.addFriendRequest through
 * ThrottledClickListener's onSingleClick hook.
 */
package app.adapters;

import android.view.View;

import com.cyrenix.network.models.User;

import app.util.ThrottledClickListener;

/**
 * User item click listener for FriendViewHolder
 */
public class UserClickListener extends ThrottledClickListener {

    public final FriendSearchAdapter.FriendViewHolder holder;
    public final User user;

    public UserClickListener(FriendSearchAdapter.FriendViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onSingleClick(View v) {
        FriendSearchAdapter.addFriendRequest(holder.adapter, user.getId());
    }
}
