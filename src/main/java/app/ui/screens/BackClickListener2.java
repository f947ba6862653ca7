/*
 * Throttled tap handler that closes its ReloadTimerFragment through dismissTimer, which logs a
 * close event before dismissing.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class BackClickListener2 extends ThrottledClickListener {
  public final ReloadTimerFragment fragment;

  public BackClickListener2(ReloadTimerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onSingleClick(View v) {
    fragment.dismissTimer();
  }
}
