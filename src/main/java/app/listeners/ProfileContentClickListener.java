/*
 * Tap on the profile content area: logs the tap at warning level through the activity's logger and
 * hides the soft keyboard.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ProfileActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Implementation for clicking content.
 */
public class ProfileContentClickListener extends ThrottledClickListener {
  private final ProfileActivity activity;

  public ProfileContentClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    ProfileActivity.getLogger(activity).log(Logger.LogLevel.W, "content.onSingleClick()");
    // Tapping outside an input field closes the keyboard this way.
    activity.hideKeyboard();
  }
}
