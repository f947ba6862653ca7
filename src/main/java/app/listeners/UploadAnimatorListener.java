package app.listeners;

import android.animation.Animator;

import app.util.Logger;
import com.cyrenix.consumer.ActionUploadFileActivity;
import com.cyrenix.consumer.R;

/**
 * The first run's end swaps in a looping animation; the other callbacks only log.
 */
public class UploadAnimatorListener implements Animator.AnimatorListener {
  public final ActionUploadFileActivity activity;

  public UploadAnimatorListener(ActionUploadFileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    ActionUploadFileActivity.getSkipLogger(activity).log(Logger.Level.I, "onAnimationStart()");
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    ActionUploadFileActivity.getDebugLogger(activity).log(Logger.Level.I, "onAnimationEnd()");
    // The resource is swapped only once the first run has ended, so the looping animation plays
    // after it.
    activity.loadingAnimation.setAnimation(R.raw.anim_attach_file_2);
    // -1 repeats the animation endlessly
    activity.loadingAnimation.setRepeatCount(-1);
    // drop the animator listeners before playing the looping animation
    activity.loadingAnimation.e.c.b.clear();
    activity.loadingAnimation.g();
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    ActionUploadFileActivity.getInfoLogger(activity).log(Logger.Level.I, "onAnimationCancel()");
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
    ActionUploadFileActivity.getErrorLogger(activity).log(Logger.Level.I, "onAnimationRepeat()");
  }
}
