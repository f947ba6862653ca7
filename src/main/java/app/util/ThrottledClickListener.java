package app.util;

import android.view.View;

/**
 * Click listener that ignores clicks arriving within 600 ms of the previous accepted click.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

  public long lastClickTime = -1;

  public abstract void onSingleClick(View v);

  @Override
  public final void onClick(View view) {
    final long currTime = System.currentTimeMillis();
    // The first click always passes because lastClickTime starts at -1. abs also drops clicks made
    // just after the clock moves back.
    if (lastClickTime > 0 && (Math.abs(currTime - lastClickTime) <= 600)) {
      return;
    }

    lastClickTime = currTime;
    onSingleClick(view);
  }
}
