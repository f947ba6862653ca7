/*
 * Tab click that asks the rewards activity to show the fragment tagged
 * "ongoingPromotionsFragment"; the tag must match the one the activity registers.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RewardsActivity;

public class RewardsOngoingTabListener extends ThrottledClickListener {
  public final RewardsActivity activity;

  public RewardsOngoingTabListener(RewardsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.showFragment("ongoingPromotionsFragment");
  }
}
