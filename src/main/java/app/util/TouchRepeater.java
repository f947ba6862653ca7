/*
 * Turns holding a view into repeated clicks. On touch-down the click fires at once and
 * repeatRunnable is posted after initialDelay. The runnable then reposts itself every interval and
 * clicks again while the view stays enabled. Touch-up or cancel removes the pending runnable and
 * clears targetView, the state both paths share.
 */
package app.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class TouchRepeater implements View.OnTouchListener {

  public final int interval;
  public final View.OnClickListener clickListener;
  public int initialDelay;

  /**
   * The no-argument Handler binds to the Looper of the thread that constructs this listener.
   */
  public Handler handler = new Handler();

  public View targetView;

  public Runnable repeatRunnable = new Runnable() {
    @Override
    public void run() {
      if (targetView.isEnabled()) {
        // Reposting before the click keeps the schedule steady: with initialDelay 400 and interval
        // 100, clicks land at 0, 400, 500, 600 ms and so on.
        handler.postDelayed(this, interval);
        clickListener.onClick(targetView);
      } else {
        handler.removeCallbacks(repeatRunnable);
        targetView.setPressed(false);
        targetView = null;
      }
    }
  };

  public TouchRepeater(int initialDelay, int interval, View.OnClickListener listener) {
    // Zero is allowed for both delays.
    if (initialDelay < 0 || interval < 0) {
      throw new IllegalArgumentException("negative interval");
    }

    this.initialDelay = initialDelay;
    this.interval = interval;
    clickListener = listener;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean handled = false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        handled = true;

        // Clearing first keeps a repeated touch-down from starting a second repeat chain.
        handler.removeCallbacks(repeatRunnable);
        handler.postDelayed(repeatRunnable, initialDelay);
        targetView = view;
        targetView.setPressed(true);
        clickListener.onClick(view);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        handled = true;

        handler.removeCallbacks(repeatRunnable);
        // The repeat task clears the view once it gets disabled
        if (targetView != null) {
          targetView.setPressed(false);
        }
        targetView = null;
        break;
    }

    // Only down, up and cancel are consumed; other actions such as moves return false.
    return handled;
  }
}
