/*
 * Implements IntroductionPagerAdapter.IntroListener and holds the introduction activity; it
 * declares only that field and its constructor.
 */
package app.listeners;

import app.adapters.IntroductionPagerAdapter;
import com.cyrenix.consumer.IntroductionActivity;

public class IntroductionListener implements IntroductionPagerAdapter.IntroListener {
  public final IntroductionActivity activity;

  public IntroductionListener(IntroductionActivity activity) {
    this.activity = activity;
  }
}
