/*
 * Animator listener for the upload screen's loading animation. Each lifecycle callback writes a
 * log line. When the first animation ends, the end callback replaces it with a looping one, so
 * each animation runs in turn.
 */
package app.listeners;

import android.animation.Animator;

import app.util.Logger;
import com.cyrenix.consumer.ActionUploadFileActivity;
import com.cyrenix.consumer.R;

public class UploadAnimatorListener implements Animator.AnimatorListener {
  public final ActionUploadFileActivity activity;

  public UploadAnimatorListener(ActionUploadFileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    activity.logger.log(Logger.LogLevel.I, "onAnimationStart()");
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    activity.logger.log(Logger.LogLevel.I, "onAnimationEnd()");
    // Swapping in anim_attach_file_2 here starts the second animation only after the first has
    // finished.
    activity.loadingAnimation.setAnimation(R.raw.anim_attach_file_2);
    // -1 repeats the animation endlessly
    activity.loadingAnimation.setRepeatCount(-1);
    // drop the animator listeners before playing the looping animation
    activity.loadingAnimation.removeAllAnimatorListeners();
    // The listeners were removed just before this call, so this class does not log the looping
    // animation's callbacks.
    activity.loadingAnimation.playAnimation();
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    activity.logger.log(Logger.LogLevel.I, "onAnimationCancel()");
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
    activity.logger.log(Logger.LogLevel.I, "onAnimationRepeat()");
  }
}
