/*
 * Submit control on the rate-app screen: it opens the "not really" dialog through the static
 * helper and then calls disableItemsDialogDoNotLikeItScreen on the same activity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RateAppActivity;

public class RateAppSubmitClickListener extends ThrottledClickListener {
  public final RateAppActivity activity;

  public RateAppSubmitClickListener(RateAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    RateAppActivity.openDialogNotReallyScreen(activity);
    activity.disableItemsDialogDoNotLikeItScreen();
  }
}
