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
  public void onSingleClick(View view) {
    // Clicks before the player exists do nothing.
    if (activity.player != null) {

      String stateMessage = "simpleExoPlayerView.onClick() state: "
          + activity.player.getPlaybackState();
      activity.logger.log(Logger.LogLevel.I, stateMessage);

      // The PAUSE branch is taken only in state 3 with getPlayWhenReady() true. Every other state, or false,
      // goes to RESUME and calls setPlayWhenReady(true).
      if (activity.player.getPlaybackState() == 3
          && activity.player.getPlayWhenReady()) {
        activity.logger.log(Logger.LogLevel.D, "PAUSE");
        activity.player.setPlayWhenReady(false);
        activity.player.getPlaybackState();
      } else {
        activity.logger.log(Logger.LogLevel.D, "RESUME");
        activity.player.setPlayWhenReady(true);
        activity.player.getPlaybackState();
      }
    }
  }
}
