/*
 * Skip control on the introduction screen: each click passes the activity to the static
 * IntroductionActivity.openLoginActivityFrom helper and does nothing else.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.IntroductionActivity;

public class IntroductionSkipClickListener extends ThrottledClickListener {
  public final IntroductionActivity activity;

  public IntroductionSkipClickListener(IntroductionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    IntroductionActivity.openLoginActivityFrom(activity);
  }
}
