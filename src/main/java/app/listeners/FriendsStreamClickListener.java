package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendsActivity;

public class FriendsStreamClickListener extends ThrottledClickListener {
            public final FriendsActivity activity;

    public FriendsStreamClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "streamButton.onSingleClick()");
        // The page is reset to 1 before the tab is selected, so the load fetches the stream
        // from the first page.
        activity.currentPages.put("stream", 1);
        activity.setFilter("stream");
        activity.loadConversations();
    }
}
