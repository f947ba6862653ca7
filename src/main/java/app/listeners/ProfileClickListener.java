/*
 * Starts the phone confirmation flow from the profile screen when the control is tapped, through a
 * static launcher on the activity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ProfileActivity;

/**
 * Profile Click Listener
 *
 */

public class ProfileClickListener extends ThrottledClickListener {

    public final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        ProfileActivity.launchConfirmPhoneActivity2(activity);
    }

}
