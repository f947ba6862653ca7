package app.listeners;

import android.view.View;

import com.cyrenix.consumer.WizardVideoActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Toggles playback of the video on click.
 */
public class WizardVideoToggleClickListener extends ThrottledClickListener {
  private final WizardVideoActivity activity;

  public WizardVideoToggleClickListener(WizardVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick2(View view) {
    // Clicks before the player exists do nothing.
    if (activity.player != null) {

      String stateMessage = "simpleExoPlayerView.onClick() state: "
          + activity.player.getPlaybackState();
      activity.logger.log(Logger.Level.I, stateMessage);

      // The PAUSE branch is taken only in state 3 with f() true. Every other state, or f() false,
      // goes to RESUME and calls m(true).
      if (activity.player.getPlaybackState() == 3
          && activity.player.f()) {
        activity.logger.log(Logger.Level.D, "PAUSE");
        activity.player.m(false);
        activity.player.getPlaybackState();
      } else {
        activity.logger.log(Logger.Level.D, "RESUME");
        activity.player.m(true);
        activity.player.getPlaybackState();
      }
    }
  }
}
