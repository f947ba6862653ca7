/*
 * On a throttled single click, opens the avatar screen through
 * ProfileActivity.launchAvatarActivity2, passing the profile activity this listener was built
 * with.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ProfileActivity;

public class ProfileClickListener2 extends ThrottledClickListener {
	public final ProfileActivity activity;

	public ProfileClickListener2(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View view) {
		ProfileActivity.launchAvatarActivity2(activity);
	}
}
