/*
 * Back control on the promotion detail screen. A click calls the activity's onBackPressed, the
 * same method the system back key calls.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.PromotionDetailActivity;

public class PromotionBackClickListener extends ThrottledClickListener {
  public final PromotionDetailActivity activity;

  public PromotionBackClickListener(PromotionDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.onBackPressed();
  }
}
