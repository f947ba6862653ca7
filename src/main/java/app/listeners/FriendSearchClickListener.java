/*
 * Opens the recruit screen from the friend search screen when the button is tapped, handing the
 * launch to a static helper on the activity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendSearchActivity;

/**
 * Friend Search Click Listener
 *
 */

public class FriendSearchClickListener extends ThrottledClickListener {

    public final FriendSearchActivity activity;

    public FriendSearchClickListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        FriendSearchActivity.launchRecruitActivity(activity);
    }

}
