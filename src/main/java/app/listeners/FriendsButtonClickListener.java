package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.FriendsActivity;

/**
 * Friends tab button on the friends screen.
 */
public class FriendsButtonClickListener extends ThrottledClickListener {
    public final FriendsActivity activity;

    public FriendsButtonClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "friendsButton.onSingleClick()");
        // Scrolls the list to the top before switching to the friends tab; setFilter also sets the tab
        // buttons to match. The tab's current page is then loaded.
        this.activity.recyclerView.scrollToPosition(0);
        this.activity.setFilter("friends");
        this.activity.loadConversations();
    }
}
