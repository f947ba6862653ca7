/*
 * Tab click that asks the rewards activity to show the fragment tagged
 * "availablePromotionsFragment"; the tag must match the one the activity registers.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RewardsActivity;

public class RewardsAvailableTabListener extends ThrottledClickListener {
  public final RewardsActivity activity;

  public RewardsAvailableTabListener(RewardsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.showFragment("availablePromotionsFragment");
  }
}
