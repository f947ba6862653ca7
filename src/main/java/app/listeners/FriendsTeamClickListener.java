package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.FriendsActivity;

/**
 * Team tab button on the friends screen.
 */
public class FriendsTeamClickListener extends ThrottledClickListener {
    public final FriendsActivity activity;

    public FriendsTeamClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick2(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "teamButton.onSingleClick()");
        // Scrolls the list to the top before switching to the team tab. The tab buttons are then
        // refreshed to match.
        this.activity.recyclerView.scrollToPosition(0);
        this.activity.showTab("team");
        this.activity.updateTabButtons();
    }
}
