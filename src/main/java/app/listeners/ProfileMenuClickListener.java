package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ProfileActivity;

/**
 * "Delete" text on the profile screen; it opens the delete-account dialog.
 */
public class ProfileMenuClickListener extends ThrottledClickListener {
	public final ProfileActivity activity;

	public ProfileMenuClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View view) {
		ProfileActivity.showDeleteDialog3(activity);
	}
}
