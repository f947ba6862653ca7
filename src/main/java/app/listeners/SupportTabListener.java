/*
 * Tab listener for the support screen: both selecting and reselecting a tab scroll the content to
 * that tab through SupportActivity.scrollTo, and unselecting does nothing.
 */
package app.listeners;

import com.cyrenix.consumer.SupportActivity;
import com.google.android.material.tabs.TabLayout;

import app.util.Logger;

/**
 * Implementation for tabs selected.
 */
public class SupportTabListener implements TabLayout.OnTabSelectedListener {
  private final SupportActivity activity;

  public SupportTabListener(SupportActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    // TabLayout does not fire onTabSelected for a tab that is already selected, so reselection
    // scrolls here as well.
    activity.logger.log(Logger.LogLevel.I, "onTabReselected()");
    SupportActivity.scrollTo(activity, tab);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    activity.logger.log(Logger.LogLevel.I, "onTabSelected()");
    SupportActivity.scrollTo(activity, tab);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    // do nothing
  }
}
