package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ProfileActivity;

/**
 * Back button on the profile screen; it goes through the activity's back handling.
 */
public class ProfileBackClickListener extends ThrottledClickListener {
	public final ProfileActivity activity;

	public ProfileBackClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View view) {
		activity.onBackPressed();
	}
}
