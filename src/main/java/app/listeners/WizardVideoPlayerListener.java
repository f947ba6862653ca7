package app.listeners;

import com.cyrenix.consumer.WizardVideoActivity;
import com.google.android.exoplayer2.ui.PlayerControlView;

public class WizardVideoPlayerListener implements PlayerControlView.VisibilityListener {

  /**
   * The player view is read from this activity on each callback, so it must be set before a state
   * of 0 arrives.
   */
  private final WizardVideoActivity activity;

  public WizardVideoPlayerListener(WizardVideoActivity activity) {
    this.activity = activity;
  }

  /**
   * Calls h() on the player view when the given value is 0.
   */
  @Override
  public void onVisibilityChange(int playbackState) {
    if (playbackState == 0) {
      activity.playerView.hideController();
    }
  }
}
