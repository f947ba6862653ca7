/*
 * Routes a click on the friend search screen's back control to the activity's onBackPressed, the
 * same method the system back key calls.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendSearchActivity;

public class FriendSearchBackClickListener extends ThrottledClickListener {
    public final FriendSearchActivity activity;

    public FriendSearchBackClickListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.onBackPressed();
    }
}
