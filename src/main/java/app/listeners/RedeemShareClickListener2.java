/*
 * Share button of the redeem screen: on click hands the stored activity to
 * RedeemShareActivity.shareFacebook.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.RedeemShareActivity;

import app.util.ThrottledClickListener;

/**
 * Implementation for share button.
 */
public class RedeemShareClickListener2 extends ThrottledClickListener {
  /**
   * Activity passed to the static share helper; set once in the constructor.
   */
  private final RedeemShareActivity activity;

  public RedeemShareClickListener2(RedeemShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    RedeemShareActivity.shareFacebook(activity);
  }
}
