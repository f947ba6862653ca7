/*
 * Runnable that passes its cropping activity to the static CroppingActivity.resizeAndFinish when
 * run and holds no other state.
 */
package app.listeners;

import com.cyrenix.consumer.CroppingActivity;

public class CroppingStartRunnable implements Runnable {
  public final CroppingActivity activity;

  public CroppingStartRunnable(CroppingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    CroppingActivity.resizeAndFinish(activity);
  }
}
